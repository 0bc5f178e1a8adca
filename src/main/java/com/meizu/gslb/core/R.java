package com.meizu.gslb.core;

public final class R {
}
