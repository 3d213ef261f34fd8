/*
 * Hands each string back as its own result, so null stays null.
 */
package we.studio.embed;

/**
 * 字符串混淆的解密入口。被隐藏的字符串在源码中只剩下参数本身，这里原样返回，不做解码。
 */
class StringFog {

    static String decrypt(String data) {
        return data;
    }
}
