package com.eltevio.dgc.entity.api;

/**
 * Reply of the activity list: a page of activity posts.
 */
public class GetActsApi extends BaseListApi<PostsSimpleInfo> {
}
