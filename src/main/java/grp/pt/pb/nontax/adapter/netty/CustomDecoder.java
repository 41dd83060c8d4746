/*
 * Splits a TCP byte stream into messages whose first bytes hold the message length as GBK text
 * digits. decode reads that text through getMessageLength, which accepts digits only. It then
 * waits until the whole message has arrived and cuts it out with extractFrame, keeping the length
 * header inside the frame. A length above maxFrameLength is skipped and reported by
 * failIfNecessary and fail as a TooLongFrameException.
 */
package grp.pt.pb.nontax.adapter.netty;

import io.netty.buffer.ByteBuf;
import io.netty.channel.ChannelHandlerContext;
import io.netty.handler.codec.CorruptedFrameException;
import io.netty.handler.codec.LengthFieldBasedFrameDecoder;
import io.netty.handler.codec.TooLongFrameException;

import java.nio.charset.Charset;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class CustomDecoder extends LengthFieldBasedFrameDecoder {
    private final int maxFrameLength;
    private final int lengthFieldOffset;
    private final int lengthFieldLength;
    private long tooLongFrameLength;
    private final int lengthFieldEndOffset;
    private final boolean failFast = true;

    public CustomDecoder(int maxFrameLength, int lengthFieldOffset, int lengthFieldLength) {
        super(maxFrameLength, lengthFieldOffset, lengthFieldLength, 0, 0);

        this.maxFrameLength = maxFrameLength;
        this.lengthFieldOffset = lengthFieldOffset;
        this.lengthFieldLength = lengthFieldLength;

        // Offset just past the length field; with offset 0 and length 8 it is 8.
        this.lengthFieldEndOffset = lengthFieldOffset + lengthFieldLength;
    }
    protected Object decode(ChannelHandlerContext ctx, ByteBuf in) throws Exception {
        //数据不够长度位最短长度
        if (in.readableBytes() < lengthFieldLength) {
            return null;
        }
        // 实际报文长度
        int frameLength = this.getMessageLength(in,this.lengthFieldOffset,this.lengthFieldLength);
        // getMessageLength returns 0 for a length field that is not all digits, so a zero or
        // unreadable header discards every buffered byte.
        if(frameLength==0){
            in.skipBytes(in.readableBytes());
        }
        if (frameLength < 0) {
            in.skipBytes(this.lengthFieldEndOffset);
            throw new CorruptedFrameException("negative pre-adjustment length field: " + frameLength);
        }
        //超过最大帧长度
        if (frameLength > maxFrameLength) {
            tooLongFrameLength = frameLength;
            // The oversized message is skipped before failIfNecessary throws, so the stream moves
            // past it rather than rereading it.
            in.skipBytes(frameLength);
            this.failIfNecessary(true);
            return null;
        }
        //数据包小于数据包长度，return null 等待更多数据
        if (in.readableBytes() < frameLength) {
            return null;
        } else {
            //数据包完整则返回
            int readerIndex = in.readerIndex();
            int actualFrameLength = frameLength;
            // The frame starts at the reader index, not after the length field, so the header
            // counts toward the length: header "00000120" yields a 120-byte frame whose first 8
            // bytes are that header.
            ByteBuf frame = this.extractFrame(ctx, in, readerIndex, actualFrameLength);
            in.readerIndex(readerIndex + actualFrameLength);
            return frame;
        }

    }

    /**
     * 解析消息长度
     * @param in
     * @param lengthFieldOffset
     * @param lengthFieldLength
     * @return
     */
    private int getMessageLength(ByteBuf in,int lengthFieldOffset,int lengthFieldLength){
        // copy reads at an absolute index, so the reader index stays put; the copy is released
        // once decoded. Example: bytes "     256" trim to "256" and return 256.
        ByteBuf bf = in.copy(in.readerIndex() + lengthFieldOffset, lengthFieldLength);
        String str = bf.toString(Charset.forName("GBK")).trim();
        bf.release();

        if (isNumeric(str)) {
            return Integer.parseInt(str);
        }
        return 0;
    }

    /**
     * 正则表达式匹配，是否是数字
     * @param str
     * @return
     */
    public boolean isNumeric(String str){
        // Only digits match, so a sign or a letter makes getMessageLength return 0.
        Pattern pattern = Pattern.compile("[0-9]*");
        Matcher isNum = pattern.matcher(str);
        if( !isNum.matches()){
            return false;
        }
        return true;
    }

    private void failIfNecessary(boolean firstDetectionOfTooLongFrame) {
        if (firstDetectionOfTooLongFrame) {
            this.fail(this.tooLongFrameLength);
        }

    }

    private void fail(long frameLength) {
        if (frameLength > 0L) {
            throw new TooLongFrameException("Adjusted frame length exceeds " + this.maxFrameLength + ": " + frameLength + " - discarded");
        } else {
            throw new TooLongFrameException("Adjusted frame length exceeds " + this.maxFrameLength + " - discarding");
        }
    }
}
