package com.eltevio.dgc.fragment;

/**
 * The history row: the user's own page, which holds what the user did; login when signed out.
 */
class HistoryClickListener extends PersonalClickListener {

    HistoryClickListener(MeFragment fragment) {
        super(fragment);
    }
}
