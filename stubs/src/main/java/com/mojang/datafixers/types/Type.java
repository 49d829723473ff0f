package com.mojang.datafixers.types;

/** Replacement for DataFixerUpper's Type: a data-fixer type marker; the code only ever passes null. */
public interface Type<A> {
}
