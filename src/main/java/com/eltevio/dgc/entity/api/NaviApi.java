package com.eltevio.dgc.entity.api;

import com.eltevio.dgc.entity.NaviEntity;

/**
 * Reply of the home navigation request: the channels to show as tabs.
 */
public class NaviApi extends BaseListApi<NaviEntity> {
}
