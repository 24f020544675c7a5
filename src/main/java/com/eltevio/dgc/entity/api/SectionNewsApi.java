package com.eltevio.dgc.entity.api;

import com.eltevio.dgc.entity.PindaoInfo;

/**
 * Reply of the channel news request: fresh data of the user's channels.
 */
public class SectionNewsApi extends BaseListApi<PindaoInfo> {
}
