package com.zenrorio.launcher.free;

public final class R {
}
