package com.eltevio.dgc.entity;

import com.eltevio.dgc.entity.api.PostsSimpleInfo;

/**
 * An activity of the user: a post, as the activity list shows it.
 */
public class ActsInfo extends PostsSimpleInfo {
}
