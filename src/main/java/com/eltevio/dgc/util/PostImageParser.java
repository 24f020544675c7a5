package com.eltevio.dgc.util;

import com.eltevio.dgc.entity.api.PostsSimpleInfo;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Reads a post's images.
 */
public class PostImageParser {

    /**
     * The post's images from position index on, in the post's order: image id -> {"w":..,"h":..}.
     * Empty when the post has none there.
     */
    public static Map<String, Map<String, Integer>> parse(PostsSimpleInfo info, int index) {
        Map<String, Map<String, Integer>> images = new LinkedHashMap<String, Map<String, Integer>>();
        int position = 0;
        for (Map.Entry<String, Map<String, Integer>> entry : info.getImgs().entrySet()) {
            if (position++ >= index) {
                images.put(entry.getKey(), entry.getValue());
            }
        }
        return images;
    }
}
