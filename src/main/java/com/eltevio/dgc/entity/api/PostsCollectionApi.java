package com.eltevio.dgc.entity.api;

import com.eltevio.dgc.entity.ActFlag;

import java.util.List;

/**
 * Reply of the post lists: a page of posts and the flags they carry.
 */
public class PostsCollectionApi extends BaseListApi<PostsSimpleInfo> {
    private List<ActFlag> act_flag;

    public List<ActFlag> getAct_flag() {
        return act_flag;
    }
}
