/*
 * Exposes one compile-time constant identifier, filepath, for an XML resource.
 */
package com.veldato.module.common;

public final class R$xml {
    public static final int filepath = 2131886081;

    private R$xml() {
    }
}
