/*
 * Holds fixed short strings, built from byte arrays, and hands some of them out through static
 * getters. The fields are private and never reassigned after class load, so every call to a getter
 * returns the same String object.
 */
package com.pelnerex.moudles.grhty.qwdeqw;

public class AdStrings {
    /**
     * Each value is decoded with the platform default charset when the class is first initialized.
     * Fields built from identical bytes, such as those behind getCodeGamma and getCodeKappa,
     * compare equal with equals but are distinct objects.
     */
    private static String codeAlpha = new String(new byte[]{50, 44, 49, 44, 51});
    private static String codeBeta = new String(new byte[]{49, 44, 50, 44, 51});
    private static String codeGamma = new String(new byte[]{53});
    private static String codeDelta = new String(new byte[]{49});
    private static String codeEpsilon = new String(new byte[]{48});
    private static String codeZeta = new String(new byte[]{49});
    private static String codeEta = new String(new byte[]{50, 44, 51});
    private static String codeTheta = new String(new byte[]{49});
    private static String codeIota = new String(new byte[]{49});
    private static String codeKappa = new String(new byte[]{53});
    private static String codeLambda = new String(new byte[]{48});
    private static String codeMu = new String(new byte[]{49, 48, 48});
    private static String codeNu = new String(new byte[]{49, 48, 48});
    private static String codeXi = new String(new byte[]{50, 44, 49, 44, 51});
    private static String codeOmicron = new String(new byte[]{49, 44, 50, 44, 51});

    public static String getCodeMu() {
        return codeMu;
    }

    public static String getCodeGamma() {
        return codeGamma;
    }

    public static String getCodeLambda() {
        return codeLambda;
    }

    public static String getCodeAlpha() {
        return codeAlpha;
    }

    public static String getCodeBeta() {
        return codeBeta;
    }

    public static String getCodeTheta() {
        return codeTheta;
    }

    public static String getCodeKappa() {
        return codeKappa;
    }

    public static String getCodeIota() {
        return codeIota;
    }

    public static String getCodeEta() {
        return codeEta;
    }
}
