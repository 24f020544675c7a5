package com.eltevio.dgc.fragment.home;

/**
 * Opens the page of a post tapped in a home tab list.
 */
class HomeTabItemClickListener extends PostItemClickListener {
    HomeTabItemClickListener(HomeTabFragment fragment) {
        super(fragment);
    }
}
