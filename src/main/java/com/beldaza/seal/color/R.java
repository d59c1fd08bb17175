package com.beldaza.seal.color;

public final class R {
    private R() {
    }
}
