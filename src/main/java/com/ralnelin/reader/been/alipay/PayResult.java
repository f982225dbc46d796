/*
 * Splits the raw text on semicolons and passes each part to valueOf, which strips key={ and the
 * closing brace; null input leaves every field null.
 */
package com.ralnelin.reader.been.alipay;

/**
 * Result text of an Alipay payment, of the form key={value};key={value}, split into its status
 * ("9000" paid, "8000" waiting), result and memo.
 */
public class PayResult {
    private String resultStatus;
    private String result;
    private String memo;

    public PayResult(String rawResult) {
        if (rawResult == null) {
            return;
        }
        for (String part : rawResult.split(";")) {
            // Checked before result because resultStatus also starts with result; in the other
            // order the status part would fill the result field.
            if (part.startsWith("resultStatus")) {
                resultStatus = valueOf(part, "resultStatus");
            } else if (part.startsWith("result")) {
                result = valueOf(part, "result");
            } else if (part.startsWith("memo")) {
                memo = valueOf(part, "memo");
            }
        }
    }

    private static String valueOf(String part, String key) {
        String prefix = key + "={";
        // A part such as memo=abc, without braces, gives an empty string, not null.
        if (part.startsWith(prefix) && part.endsWith("}")) {
            return part.substring(prefix.length(), part.length() - 1);
        }
        return "";
    }

    public String getResultStatus() {
        return resultStatus;
    }

    @Override
    public String toString() {
        return "resultStatus={" + resultStatus + "};memo={" + memo + "};result={" + result + "}";
    }
}
