/*
 * Read from the answer's ups part. The address is text and is null when absent.
 */
package com.youku.upsplayer.module;

/**
 * The server's own part of the answer: the client's address as the server saw it.
 */
public class Ups {
    public String ups_client_netip;
}
