/*
 * One static table, filled once when the class loads, maps lower-case extensions to MIME types.
 * The lookup lower-cases its argument, so callers can pass an extension from a file name in any
 * case. Several extensions share a type, such as html and htm, or jpg and jpeg.
 */
package com.brilevio.docspocket;

import java.util.HashMap;
import java.util.Map;

/**
 * MIME types of the document extensions the app opens with other apps.
 */
public class MimeUtils {
    /**
     * Every key is lower case, which is what lets the lookup normalise only its argument.
     */
    private static final Map<String, String> TYPES = new HashMap<String, String>();

    static {
        TYPES.put("pdf", "application/pdf");
        TYPES.put("txt", "text/plain");
        TYPES.put("csv", "text/csv");
        TYPES.put("html", "text/html");
        TYPES.put("htm", "text/html");
        TYPES.put("xml", "text/xml");
        TYPES.put("rtf", "application/rtf");
        TYPES.put("doc", "application/msword");
        TYPES.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
        TYPES.put("xls", "application/vnd.ms-excel");
        TYPES.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
        TYPES.put("ppt", "application/vnd.ms-powerpoint");
        TYPES.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
        TYPES.put("zip", "application/zip");
        TYPES.put("mp3", "audio/mpeg");
        TYPES.put("wav", "audio/x-wav");
        TYPES.put("mp4", "video/mp4");
        TYPES.put("3gp", "video/3gpp");
        TYPES.put("jpg", "image/jpeg");
        TYPES.put("jpeg", "image/jpeg");
        TYPES.put("png", "image/png");
        TYPES.put("gif", "image/gif");
        TYPES.put("bmp", "image/bmp");
    }

    /** The MIME type of a file extension (any case), or null when unknown. */
    public static String guessMimeTypeFromExtension(String extension) {
        // Expects the bare extension without the dot. "PDF" finds "application/pdf", but ".pdf"
        // finds nothing. A key that isn't in the table also returns null.
        return extension == null ? null : TYPES.get(extension.toLowerCase());
    }
}
