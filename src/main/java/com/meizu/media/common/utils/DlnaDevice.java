/*
 * Immutable record of a device's type code, uuid and display name; the uuid is what
 * IDlnaService.removeDevice takes.
 */
package com.meizu.media.common.utils;

/**
 * A device found on the network by {@link com.meizu.media.common.service.DlnaService}.
 */
public class DlnaDevice {
    public final int type;
    public final String uuid;
    public final String name;

    public DlnaDevice(int type, String uuid, String name) {
        this.type = type;
        this.uuid = uuid;
        this.name = name;
    }
}
