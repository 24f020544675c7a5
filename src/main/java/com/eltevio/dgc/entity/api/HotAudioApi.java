package com.eltevio.dgc.entity.api;

/**
 * Reply of the hot audio list: a page of audio posts.
 */
public class HotAudioApi extends BaseListApi<PostsSimpleInfo> {
}
