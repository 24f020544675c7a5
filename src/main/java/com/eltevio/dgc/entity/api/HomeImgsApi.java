package com.eltevio.dgc.entity.api;

import com.eltevio.dgc.entity.MainImgsInfo;

/**
 * Reply of the home banner request: its slides.
 */
public class HomeImgsApi extends BaseListApi<MainImgsInfo> {
}
