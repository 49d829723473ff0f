package net.minecraft;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Optional;

/** Stand-in for Minecraft 1.21.1's ResourceFactory (intermediary class_5912): finds a resource by id. */
public interface class_5912 {
    /** getResource. */
    Optional<class_3298> method_14486(class_2960 id);

    /** getResourceOrThrow. */
    default class_3298 method_14489(class_2960 id) throws FileNotFoundException {
        return method_14486(id).orElseThrow(() -> new FileNotFoundException(id.toString()));
    }

    /** openAsReader. */
    default BufferedReader openAsReader(class_2960 id) throws IOException {
        return method_14489(id).method_43039();
    }
}
