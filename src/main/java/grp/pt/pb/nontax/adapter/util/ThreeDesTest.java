/*
 * Console round trip: encrypts a sample text with TreeDesUtil.union3DesEncrypt, decrypts it with
 * union3DesDecrypt, and prints each stage; strings convert with the platform default charset.
 */
package grp.pt.pb.nontax.adapter.util;

public class ThreeDesTest {
    public static void main(String[] args) {
        String key = "1234567890123456";
        String data = "我的的天啊dsfewf  asdfandfjadfadjfnnsadf";
        System.out.println("原文数据 = "+data);
        byte[] encData = TreeDesUtil.union3DesEncrypt(key.getBytes(), data.getBytes());
        System.out.println("加密后数据 = "+new String(encData));
        byte[] sourData = TreeDesUtil.union3DesDecrypt(key.getBytes(), encData);
        System.out.println("解密后数据 = "+new String(sourData));
    }
}
