/*
 * Keeps a text's parts as plain fields. shown() translates keys through the language and fills in
 * the %s arguments, while getString leaves keys untranslated.
 */
package net.minecraft;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Stand-in for Minecraft 1.21.1's MutableText (intermediary class_5250): the one text implementation,
 * holding content, arguments, colour, styles and siblings.
 */
public class class_5250 implements class_2561 {
    private final Kind kind;
    private final String content;
    private final List<Object> args;
    private Integer color;
    private final List<class_124> formattings = new ArrayList<>();
    private final List<class_2561> siblings = new ArrayList<>();

    class_5250(Kind kind, String content, List<Object> args) {
        this.kind = kind;
        this.content = content;
        this.args = List.copyOf(args);
    }

    /** append(text). */
    public class_5250 method_10852(class_2561 text) {
        siblings.add(text);
        return this;
    }

    /** append(literal). */
    public class_5250 method_27693(String text) {
        return method_10852(class_2561.method_43470(text));
    }

    /** formatted(formatting): a colour sets the colour, a style is added. */
    public class_5250 method_27692(class_124 formatting) {
        if (formatting == class_124.RESET) {
            color = null;
            formattings.clear();
        } else if (formatting.method_543()) {
            color = formatting.method_532();
        } else if (!formattings.contains(formatting)) {
            formattings.add(formatting);
        }
        return this;
    }

    /** withColor(rgb). */
    public class_5250 method_54663(int rgb) {
        color = rgb & 0xFFFFFF;
        return this;
    }

    @Override
    public String getString() {
        // Translatable texts give their key here, unlike Minecraft, where getString gives the
        // translated text.
        StringBuilder sb = new StringBuilder(content);
        for (class_2561 s : siblings) sb.append(s.getString());
        return sb.toString();
    }

    /** Stand-in extra: the string as shown, keys translated through the language and %s / %n$s filled. */
    String shown() {
        StringBuilder sb = new StringBuilder();
        if (kind != Kind.TRANSLATABLE) sb.append(content);
        else {
            java.util.regex.Matcher m = java.util.regex.Pattern.compile("%(?:(\\d+)\\$)?([s%])").matcher(class_2477.getInstance().get(content));
            int next = 0;
            while (m.find()) {
                String put = "%";
                if (m.group(2).equals("s")) {
                    int i = m.group(1) != null ? Integer.parseInt(m.group(1)) - 1 : next++;
                    Object arg = i < args.size() ? args.get(i) : "";
                    put = arg instanceof class_5250 t ? t.shown() : String.valueOf(arg instanceof class_2561 t ? t.getString() : arg);
                }
                m.appendReplacement(sb, java.util.regex.Matcher.quoteReplacement(put));
            }
            m.appendTail(sb);
        }
        for (class_2561 s : siblings) sb.append(s instanceof class_5250 t ? t.shown() : s.getString());
        return sb.toString();
    }

    @Override
    public class_5250 method_27661() {
        class_5250 copy = new class_5250(kind, content, args);
        copy.color = color;
        copy.formattings.addAll(formattings);
        for (class_2561 s : siblings) copy.siblings.add(s.method_27661());
        return copy;
    }

    @Override
    public boolean equals(Object o) {
        return this == o || o instanceof class_5250 t && kind == t.kind && content.equals(t.content)
                && args.equals(t.args) && Objects.equals(color, t.color) && formattings.equals(t.formattings)
                && siblings.equals(t.siblings);
    }

    @Override
    public int hashCode() {
        return Objects.hash(kind, content, args, color, formattings, siblings);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(kind == Kind.TRANSLATABLE ? "translation{key='" + content + "', args=" + args + "}"
                : kind == Kind.KEYBIND ? "keybind{" + content + "}" : "literal{" + content + "}");
        if (color != null) sb.append("[color=#").append(String.format("%06X", color)).append(']');
        if (!formattings.isEmpty()) sb.append(formattings);
        if (!siblings.isEmpty()) sb.append(siblings);
        return sb.toString();
    }
}
