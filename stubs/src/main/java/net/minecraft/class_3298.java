package net.minecraft;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;

/** Stand-in for Minecraft 1.21.1's Resource (intermediary class_3298): a resource file that can be opened. */
public class class_3298 {
    /** Opens the resource's bytes. */
    @FunctionalInterface
    public interface Opener {
        InputStream open() throws IOException;
    }

    private final Opener opener;

    public class_3298(String packId, Opener opener) {
        this.opener = opener;
    }

    /** getReader: UTF-8. */
    public BufferedReader method_43039() throws IOException {
        return new BufferedReader(new InputStreamReader(opener.open(), StandardCharsets.UTF_8));
    }
}
