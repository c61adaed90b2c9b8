/*
 * Holds one integer identifier, for the file_paths XML resource.
 */
package com.brivitro.framework.upgrade;

public final class R$xml {
    public static final int file_paths = 2132017152;

    private R$xml() {
    }
}
