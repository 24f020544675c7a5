package com.eltevio.dgc.fragment.home;

/**
 * Opens the page of a post tapped in the activities list.
 */
class ActsItemClickListener extends PostItemClickListener {
    ActsItemClickListener(ActsListFragment fragment) {
        super(fragment);
    }
}
