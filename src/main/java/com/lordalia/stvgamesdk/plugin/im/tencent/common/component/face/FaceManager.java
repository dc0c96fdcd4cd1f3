/*
 * Keeps a set of face codes, built from the file names under the released face directory, and uses
 * it to strip faces from text. The set is static, filled lazily from the app context on the first
 * isFace call, and guarded by the class lock. filterEmojis removes only bracketed codes that are
 * in the set, then drops emoji-like code points.
 */
package com.lordalia.stvgamesdk.plugin.im.tencent.common.component.face;

import android.content.Context;

import com.lordalia.stvgamesdk.plugin.im.tencent.core.TUIConfig;

import java.io.File;
import java.util.HashSet;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The built-in chat faces: the pictures released from the "chatbuildinemojis" archive into the
 * files directory, written in text as "[name]".
 */
public class FaceManager {
    public static final String FACE_DIR = "chatbuildinemojis";
    /**
     * A possible face code: 1 to 16 characters between brackets, with no brackets inside.
     */
    private static final Pattern FACE_CODE = Pattern.compile("\\[[^\\[\\]]{1,16}\\]");
    private static final Set<String> FACES = new HashSet<>();
    private static boolean loaded;

    private FaceManager() {
    }

    /**
     * Reads the face names from the released archive (each picture's file name).
     */
    public static synchronized void loadFaceFiles(Context context) {
        if (context == null) {
            return;
        }
        File dir = new File(context.getFilesDir(), FACE_DIR);
        File[] files = dir.listFiles();
        // A missing directory leaves both the set and the loaded flag unchanged, so isFace tries
        // again on its next call.
        if (files == null) {
            return;
        }
        FACES.clear();
        collect(files);
        loaded = true;
    }

    private static void collect(File[] files) {
        for (File file : files) {
            if (file.isDirectory()) {
                File[] children = file.listFiles();
                if (children != null) {
                    collect(children);
                }
                continue;
            }
            String name = file.getName();
            int dot = name.lastIndexOf('.');
            // Drops the last extension, so "smile.png" gives "[smile]". A name that starts with a
            // dot is kept whole, and duplicate names from subdirectories collapse into one entry
            // in the set.
            FACES.add("[" + (dot > 0 ? name.substring(0, dot) : name) + "]");
        }
    }

    public static synchronized boolean isFace(String code) {
        if (!loaded) {
            loadFaceFiles(TUIConfig.getAppContext());
        }
        return FACES.contains(code);
    }

    /**
     * The text without face codes and without emoji characters (symbols outside the basic plane
     * and other symbols), e.g. for a report.
     */
    public static String filterEmojis(String text) {
        if (text == null) {
            return "";
        }
        StringBuffer noFaces = new StringBuffer();
        Matcher matcher = FACE_CODE.matcher(text);
        while (matcher.find()) {
            // Bracketed text that is not a known face is written back unchanged. quoteReplacement
            // stops any $ or \ in it from being read as a group reference.
            matcher.appendReplacement(noFaces, isFace(matcher.group()) ? "" : Matcher.quoteReplacement(matcher.group()));
        }
        matcher.appendTail(noFaces);
        StringBuilder out = new StringBuilder();
        int i = 0;
        while (i < noFaces.length()) {
            // Walks by code point, so a surrogate pair is tested and skipped as one character.
            int cp = noFaces.codePointAt(i);
            int type = Character.getType(cp);
            boolean emoji = Character.isSupplementaryCodePoint(cp) || type == Character.OTHER_SYMBOL
                    || cp == 0xFE0F || cp == 0x200D;
            if (!emoji) {
                out.appendCodePoint(cp);
            }
            i += Character.charCount(cp);
        }
        return out.toString();
    }
}
