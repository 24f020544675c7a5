package com.eltevio.dgc.fragment.home;

/**
 * Opens the page of a post tapped in the new posts list.
 */
class NewPostsItemClickListener extends PostItemClickListener {
    NewPostsItemClickListener(NewPostsFragment fragment) {
        super(fragment);
    }
}
