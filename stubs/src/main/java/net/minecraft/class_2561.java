package net.minecraft;

import java.util.List;

/**
 * Stand-in for Minecraft 1.21.1's Text (intermediary class_2561): a literal string, a translation key
 * with arguments, or a key-bind name, plus a style and sibling texts. getString() gives the literal
 * text or the translation key (siblings appended); asOrderedText, what the client draws, is translated
 * through the language the client loaded (class_2477).
 */
public interface class_2561 extends class_5348 {
    /** Plain extra: what kind of content this text holds. */
    enum Kind { EMPTY, LITERAL, TRANSLATABLE, KEYBIND }

    /** getString: literal text or key, then the siblings' strings. */
    String getString();

    /** asOrderedText: the flattened text, translated through the language as the client shows it. */
    default class_5481 method_30937() {
        String s = this instanceof class_5250 t ? t.shown() : getString();
        return () -> s;
    }

    /** copy: a mutable deep copy. */
    class_5250 method_27661();

    /** literal(text). */
    static class_5250 method_43470(String text) {
        return new class_5250(Kind.LITERAL, text, List.of());
    }

    /** translatable(key). */
    static class_5250 method_43471(String key) {
        return new class_5250(Kind.TRANSLATABLE, key, List.of());
    }

    /** translatable(key, args). */
    static class_5250 method_43469(String key, Object... args) {
        return new class_5250(Kind.TRANSLATABLE, key, List.of(args));
    }

    /** keybind(name). */
    static class_5250 method_43472(String name) {
        return new class_5250(Kind.KEYBIND, name, List.of());
    }

    /** empty(). */
    static class_5250 method_43473() {
        return new class_5250(Kind.EMPTY, "", List.of());
    }
}
