/*
 * Handles one decoded request per connection: channelRead turns the frame into GBK text, passes it
 * to NontaxMessageWorkshop with second argument 1, writes the returned text back and closes the
 * channel.
 */
package grp.pt.pb.nontax.adapter.netty;

import grp.pt.pb.nontax.adapter.NontaxMessageWorkshop;

import io.netty.buffer.ByteBuf;
import io.netty.buffer.Unpooled;
import io.netty.channel.ChannelFutureListener;
import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelHandlerContext;
import io.netty.channel.ChannelInboundHandlerAdapter;

import org.apache.log4j.Logger;

@ChannelHandler.Sharable
public class MessageServerHandler extends ChannelInboundHandlerAdapter {
    private Logger logger = Logger.getLogger(MessageServerHandler.class);
    /**
     * 业务处理
     * @param ctx
     * @param msg
     * @throws Exception
     */
    @Override
    public void channelRead(ChannelHandlerContext ctx, Object msg) throws Exception {
        logger.info("server channelRead..");
        // msg is the frame from CustomDecoder, header included; its bytes are copied out and the
        // buffer is released here because this handler is last in the pipeline.
        ByteBuf buf = (ByteBuf) msg;
        byte[] req = new byte[buf.readableBytes()];
        buf.readBytes(req);
        buf.release();
        String allMsg = new String(req, "GBK");
        logger.info("接收到请求报文："+allMsg);

        NontaxMessageWorkshop nontaxShop = new NontaxMessageWorkshop(allMsg,1);
        String returnMessage = nontaxShop.handle();
        logger.info("处理结果报文："+returnMessage);

        ByteBuf in = Unpooled.copiedBuffer(returnMessage.getBytes("GBK"));
        // The reply goes out as raw GBK bytes, and the CLOSE listener shuts the connection once
        // the write finishes, so a client gets one reply per connection.
        ctx.writeAndFlush(in).addListener(ChannelFutureListener.CLOSE);

    }
    @Override
    public void channelReadComplete(ChannelHandlerContext ctx) throws Exception {
        logger.info("server channelReadComplete..");

    }
    @Override
    public void exceptionCaught(ChannelHandlerContext ctx, Throwable cause)throws Exception{
        cause.printStackTrace();
        ctx.close();
    }

}
