/*
 * Netty-based listener on the same nontax server.port property: executeJob binds a server with the
 * shared boss and worker groups, hands each accepted channel to MessageChildHandler, and blocks
 * until the server channel closes. The event loop groups and the port are static, created when the
 * class loads, and shut down in finally whether binding fails or the channel later closes.
 */
package grp.pt.pb.nontax.adapter;

import grp.pt.pb.common.AutoJobAdapter;
import grp.pt.pb.nontax.adapter.netty.MessageChildHandler;
import grp.pt.pb.util.PropertiesHander;

import io.netty.bootstrap.ServerBootstrap;
import io.netty.channel.ChannelFuture;
import io.netty.channel.ChannelOption;
import io.netty.channel.EventLoopGroup;
import io.netty.channel.nio.NioEventLoopGroup;
import io.netty.channel.socket.nio.NioServerSocketChannel;

import org.apache.log4j.Logger;

/**
 * 非税Socket服务端（Netty方式）
 */

public class NontaxSocketServerNettyJob extends AutoJobAdapter {

	private static Logger logger = Logger.getLogger(NontaxSocketServerNettyJob.class);

	// boss线程组，用于服务端接受客户端的连接
	protected static final int BIZGROUPSIZE = Runtime.getRuntime().availableProcessors() * 2; // 默认
	// worker线程组，用于进行SocketChannel的数据读写
	protected static final int BIZTHREADSIZE = 10;// 默认

	private final static EventLoopGroup bossGroup = new NioEventLoopGroup(BIZGROUPSIZE);

	private static final EventLoopGroup workerGroup = new NioEventLoopGroup(BIZTHREADSIZE);

	final private static int PORT = Integer.parseInt(PropertiesHander.getValue("nontax", "server.port"));

	public void executeJob() {
		logger.info("Socket服务监听开始启动.....端口为:" + PORT);
		try {
			// 负责启动一个server服务器，进行业务的操作
			ServerBootstrap b = new ServerBootstrap();
			b.group(bossGroup, workerGroup).channel(NioServerSocketChannel.class)// 指定使用的channel
					.option(ChannelOption.SO_KEEPALIVE, true)// 参数与TCP/IP协议有关，这里表示是否开启TCP底层心跳机制
					.childHandler(new MessageChildHandler());// 指定channel业务处理类MessageChildHandler

			// 绑定端口并同步等待客户端连接
			ChannelFuture f = b.bind(PORT).sync();

			// f.channel()表示获取服务端的channel，sync()和第一个sync()一个意思
			// f.channel().closeFuture().sync()该操作会一直等待，直到在以后某一时候，通道会被关闭
			f.channel().closeFuture().sync();

		} catch (Exception e) {
			logger.error("", e);
		} finally {
			// 优雅的关闭bossGroup和workerGroup
			bossGroup.shutdownGracefully();
			workerGroup.shutdownGracefully();
		}

	}

}
