/*
 * Runs as a stand-alone program that opens a TCP connection to the local machine on the port
 * configured as selfCounterPort. It sends the fixed message that getXmlByTransCode returns for
 * FS9012 and then prints the reply header. The reply is read through SocketUtil.read with a length
 * argument of 29 and decoded as GBK. A failure at any step is printed, and the socket is closed in
 * finally.
 */
package grp.pt.pb.ss.test;

import grp.pt.pb.trans.util.SocketUtil;
import grp.pt.pb.util.PropertiesHander;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;

public class CTJTest {
    public static void main(String[] args) {
        Socket socket = null;
        InputStream in = null;
        OutputStream out = null;
        try {
            // The port comes from the trans properties as a string; a non-numeric value makes
            // Integer.valueOf throw NumberFormatException, which the catch below prints before
            // finally runs.
            socket = new Socket("127.0.0.1", Integer.valueOf(PropertiesHander.getValue("trans", "selfCounterPort")));
            // The timeout is in milliseconds, so each blocking read waits at most 115 seconds and
            // then throws SocketTimeoutException into the catch block.
            socket.setSoTimeout(115000);
            in = socket.getInputStream();
            out = socket.getOutputStream();


            String loadVoucher = getXmlByTransCode("FS9012");
            // getBytes() without a charset encodes with the JVM default charset, so the bytes sent
            // for the Chinese text depend on that setting.
            out.write(loadVoucher.getBytes());
            // Flushing sends the bytes before the blocking read below starts waiting for a reply.
            out.flush();

            byte[] res = SocketUtil.read(in, 29);
            System.out.println("回执报文头:" + new String(res, "GBK").toString());

            // These closes run only on success; if anything above throws, the streams are released
            // by the socket close in finally, because closing a socket also closes its streams.
            out.close();
            in.close();

        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // socket is still null only if the port lookup or the Socket constructor failed, and
            // this check keeps finally from throwing in that case.
            if (socket != null) {
                try {
                    socket.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }

        }
    }

    /**
     * Picks a fixed string by comparing the code against each literal; calling equals on the
     * literal means a null transCode simply falls through. Any code not listed returns null, and
     * in main the getBytes call that follows would then throw, which the catch block prints.
     */
    private static String getXmlByTransCode(String transCode) {

        String respXml = null;


        // Each branch joins fixed segments into one string; no part of it is parsed or checked
        // anywhere in this class.
        if ("FS9014".equals(transCode)) {
            //查询次数
            respXml = "00000" +
                    "33611100006F00020912104035I60006" +
                    "FS9014" +
                    "13019HAPDFCZ" +
                    "20140627#0010240699999901101233304" +
                    "主管1" +
                    "20409330000001162" +
                    "003610107990105680055200589202300186675105800002555400467001560027000400002610014400111001" +
                    "310990028457030300" +
                    "133004070032700466004650036000730007310073200733005940105710057200456004470089100252003320033100702007010070300704008370070500";
        } else if ("FS9015".equals(transCode)) {
            //查询凭证列表
            respXml = "0000" +

                    "037411100006F00020915091000I60006" +
                    "FS9015" +
                    "13019HAPDFCZ" +
                    "20140627#0010240699999901101233304" +
                    "主管1" +
                    "20409330000001162" +
                    "003610107990115680105520058920230017088510500009775540046700156002700040000261001440011100" +
                    "13109900284570303" +
                    "0013300407003270046600465016360007300073100732007330059401057100572004560044700891011252003320033100702132670101000383701007030107040083709173712.6870512" +
                    "102261001109";


        } else if ("FS9016".equals(transCode)) {
            //查询凭证明细


            respXml = "0000" +
                    "033811100006F00020912105409I6000" +
                    "6FS9016" +
                    "13019HAPDFCZ" +
                    "20140627#0010240699999901101233304" +
                    "主管120409" +
                    "33000000116200361010799005680055200589202300186675105800002555400467001560027000400002610014400111001310990028" +
                    "457030300133004070032700466004650036000730007310073200733005940105710220572004560044700891" +
                    "011252003320033100702007010070300704008370070500";

        } else if ("FS9013".equals(transCode)) {
            //查询交易明细信息
            respXml = "0000" +

                    "040811100006F00020912105039I6000" +
                    "6FS9013" +
                    "13019HAPDFCZ" +
                    "20140627#0010240699999901101233304" +
                    "主管120409" +
                    "33000000116200361010799" +
                    "010568005520125892023001866751058000025554004670015600270004000026119350000440902494635814" +
                    "424" +
                    "测试单位演示账户名称样例11116测试机构演示网点" +
                    "131099002845703030013300407003270046600465003600073009" +
                    "-343522.67310073200733005940105710" +
                    "220572004560044700891011252003320033100702007010070300704008370070500";

            respXml = "0000" +

                    "034111100006F00020912105326I6000" +
                    "6FS9013" +
                    "13019HAPDFCZ" +
                    "20140627#0010240699999901101233304" +
                    "主管120409" +
                    "33000000116200361010799" +
                    "005680105520105892023001866751058000025554004670015600270004000026100144001110013109900284570303001330040700327010466004650036000730007310073200733005940105710220572004560044700891011252003320033100702007010070300704008370070500";
        } else if ("FS9011".equals(transCode)) {
            //签到

            respXml = "0000" +

                    "033411100006F00020912104034I60006" +
                    "FS9011" +
                    "13019HAPDFCZ" +
                    "20140627#0010240699999901101233304" +
                    "主管1" +
                    "20409330000001162" +
                    "19HAPDFCZ" +
                    "20140627#0013610107990056800552005890055400467001560027000400002610014400111001310990028457030300133004070032700466004650036000730007310073200733005940105710057200456004470089100252003320033100702007010070300704008370070500";
        } else if ("FS9012".equals(transCode)) {
            //签退
            respXml = "0000" +

                    "035811100006F00020912105733I60006" +
                    "FS9012" +
                    "13019HAPDFCZ" +
                    "20140627#0010240699999901101233304" +
                    "主管1" +
                    "204093300000011620" +
                    "036101079900568005520058920230018667510580000255540046700156002700040000261202300186675105800002514400111001310990028457030300133004070032700466004650036000730007310073200733005940105710220572004560044700891011252003320033100702007010070300704008370070500";
        }

        return respXml;

    }

}
