package com.eltevio.dgc.entity.event;

/**
 * A change of the app's skin; its handlers reapply skinned drawables.
 */
public class SkinEvent {
}
