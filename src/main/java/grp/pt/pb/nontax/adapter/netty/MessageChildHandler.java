/*
 * Builds the pipeline of each accepted socket: CustomDecoder cuts messages by their 8-byte text
 * length header at offset 0, then a new MessageServerHandler processes each message.
 */
package grp.pt.pb.nontax.adapter.netty;

import io.netty.channel.ChannelHandler;
import io.netty.channel.ChannelInitializer;
import io.netty.channel.socket.SocketChannel;

public class MessageChildHandler extends ChannelInitializer<SocketChannel> {

    private static final int LENGTH_FIELD_OFFSET = 0; // 开始位置
    private static final int LENGTH_FIELD_LENGTH = 8; // 长度

    @Override
    protected void initChannel(SocketChannel channel) throws Exception {

        //处理TCP通信中的黏包和拆包  自定义解析器
        channel.pipeline().addLast(new CustomDecoder(Integer.MAX_VALUE,LENGTH_FIELD_OFFSET,LENGTH_FIELD_LENGTH));
        channel.pipeline().addLast(new MessageServerHandler());
    }
}
