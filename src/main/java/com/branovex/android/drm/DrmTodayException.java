/*
 * An exception for license-server failures that carries a numeric error category and, optionally,
 * a code and message supplied by the server. fromResponse derives the category in steps. An
 * x-dt-resp-code header value of 40001 takes priority. Otherwise the HTTP status decides, and for
 * unlisted statuses an XML body's errorMessage attribute supplies the name. x-dt-error-message
 * header values become the custom message, and toString appends the code and message to the usual
 * text.
 */
package com.branovex.android.drm;

import app.drm.TrackKey;
import app.log.Logger2;
import app.ui.controls.CommonUtils;

import java.io.ByteArrayInputStream;
import java.nio.charset.Charset;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class DrmTodayException extends Exception {

    /**
     * 0 means uncategorised. fromResponse sets 1, 2, 3, 6 or 8 for the cases it recognises.
     */
    private int errorCode;
    private String customMessage;
    private String customCode;

    public DrmTodayException(String name, int code) {
        super(name);
        this.errorCode = code;
    }

    public DrmTodayException(String name, int code, Throwable cause) {
        super(name, cause);
        this.errorCode = code;
    }

    public DrmTodayException(String name, int code, String customMessage) {
        super(name);
        this.errorCode = code;
        this.customMessage = customMessage;
    }

    public static DrmTodayException fromResponse(
            int responseCode,
            String content,
            Map<String, List<String>> headers,
            Throwable cause) {
        String name = "Unknown error";
        int code = 0;
        TrackKey customCode = null;

        // First we check if the response carries a response code header
        if (headers != null) {
            // Looked up by the exact lower-case key, so a map holding differently cased keys will
            // not match.
            List<String> headerValues = headers.get("x-dt-resp-code");
            if (headerValues != null && headerValues.size() != 0) {

                // Only the first header value is used.
                String codeString = headerValues.get(0);
                // The header value is not necessarily numeric
                int numericCode = -1;
                try {
                    numericCode = Integer.parseInt(codeString);
                } catch (NumberFormatException e) {
                    // Keep -1 for non-numeric codes
                }
                // The code later reads index for the numeric check and name for the text stored on
                // the exception.
                customCode = new TrackKey(numericCode, codeString);
            }
        }
        // This header code overrides the HTTP status. Because code becomes non-zero, the status
        // switch below is skipped.
        if (customCode != null && customCode.index == 40001) {
            name = "Device Certificate Revocation";
            code = 8;
        }

        if (code == 0) {
            switch (responseCode) {
                case 412:
                    // For a 412, a body mentioning a missing merchant only changes the name; the
                    // code is 1 either way.
                    if (content != null && (content.contains("Merchant not found") || content.contains("Could not find merchant"))) {
                        name = "Merchant not found";
                    } else {
                        name = "The request was invalid";
                    }
                    code = 1;
                    break;
                case 404:
                    name = "License Key not found";
                    code = 3;
                    break;
                case 403:
                    name = "The license request could not be authorized";
                    // For a 403, the concurrent-stream text yields code 6; any other 403 body
                    // yields 2.
                    if (content != null && (content.contains("Too many concurrent streams"))) {
                        name = "Too many concurrent sessions";
                        code = 6;
                    } else {
                        code = 2;
                    }
                    break;
                // A 204 shares code 3 with 404 but keeps its own name.
                case 204:
                    name = "The requested content could not be found";
                    code = 3;
                    break;
                // Any other status tries to read the body as XML. If nothing matches, the code
                // stays 0.
                default: {
                    if (content != null) {
                        try {
                            DocumentBuilderFactory builderFactory = DocumentBuilderFactory.newInstance();
                            try {
                                // Documents with a DOCTYPE are rejected where the parser supports
                                // that feature. Otherwise the setting is skipped and parsing
                                // continues.
                                builderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
                            } catch (ParserConfigurationException e) {
                                // Feature not supported by this parser
                            }
                            builderFactory.setExpandEntityReferences(false);
                            DocumentBuilder builder;
                            builder = builderFactory.newDocumentBuilder();
                            Document document = builder.parse(new ByteArrayInputStream(content.getBytes(Charset.forName("UTF-8"))));
                            Element documentElement = document.getDocumentElement();
                            // A missing attribute yields an empty string under DOM rules, so the
                            // name becomes "" rather than "Unknown error".
                            name = documentElement.getAttribute("errorMessage");
                            if (name.startsWith("Missing assetIds")) {
                                code = 3;
                            }
                        } catch (Exception e) {
                            // On any parse failure the name already chosen is kept and the body is
                            // logged.
                            Logger2.log(3, "DrmTodayException", "Unable to parse error response: " + content, e);
                        }
                    }
                    break;
                }
            }
        }
        String customMessage = null;
        if (headers != null) {
            List<String> headerValues = headers.get("x-dt-error-message");
            if (headerValues != null && headerValues.size() > 0) {
                // All values of the header are kept, joined with "; ".
                customMessage = CommonUtils.join(headerValues, "; ");
            }
        }
        // Built with the cause constructor, then the custom fields are set directly, since no
        // constructor takes all of them.
        DrmTodayException ex = new DrmTodayException(name, code, cause);
        ex.customMessage = customMessage;
        // Stores the header's raw text, which is kept even when it is not numeric.
        ex.customCode = customCode != null ? customCode.name : null;
        return ex;
    }

    public int getErrorCode() {
        return errorCode;
    }

    /**
     * With code "9999" and message "bad", the result is the class name and message followed by ":
     * 9999: bad". Null parts are left out.
     */
    @Override
    public String toString() {
        String result = super.toString();
        if (customCode != null) result += ": " + customCode;
        if (customMessage != null) result += ": " + customMessage;
        return result;
    }

}
