/*
 * Loads the pipe-delimited classpath resource hunanOfficalCard.txt into a static list once, when
 * the class is initialized, and tests card numbers against the loaded entries. The static block
 * calls hunanOfficalCardReader, which calls getCardsConfig. getCardsConfig fills the shared
 * cardDTOList as a side effect, and each of its return paths hands back a new empty list. match
 * walks that shared list.
 */
package grp.pt.pb.officialcard;

import grp.pt.pb.payment.impl.PayServiceImpl;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.List;

import org.apache.log4j.Logger;

/**
 * 湖南银行卡号匹配config  分析 hunanOfficalCard.txt
 */
public class HuNanOfficalCardConfig {
	private static Logger log = Logger.getLogger(PayServiceImpl.class);

	/**
	 * Shared by every instance and filled only by getCardsConfig. Each call appends to it, so
	 * calling getCardsConfig again after class load adds every entry a second time.
	 */
	private static List<HuNanOfficalCardConfigDTO> cardDTOList = new ArrayList<HuNanOfficalCardConfigDTO>();
	
	public static List<HuNanOfficalCardConfigDTO> getCardsConfig(String filename)
	{
		InputStream in = HuNanOfficalCardConfig.class.getClassLoader().getResourceAsStream(filename);
		ByteArrayOutputStream bout = new ByteArrayOutputStream();
		while(true)
		{
			byte[] temp = new byte[10];
	        try {
				int len = in.read(temp);
				if(len >0)
				{
					bout.write(temp, 0, len);
				}
				else
				{
					break;
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	    try {
			in.close();
		} catch (IOException e) {
			e.printStackTrace();
			return new ArrayList<HuNanOfficalCardConfigDTO>();
		}
		try {
			// The bytes are collected first and decoded once as UTF-8, so a multi-byte character
			// split across two 10-byte reads still decodes whole.
			String s = new String(bout.toByteArray(),"utf-8");
			StringReader sr = new StringReader(s);
			BufferedReader br = new BufferedReader(sr);
			while(true)
			{
				try {
					String strDto = br.readLine();
					if(strDto == null)
					{
						break;
					}
					// Each line needs four pipe-separated fields: prefix, name, number pattern and
					// length. For example, "1234|A|001234|19" gives prefix "1234" and length 19. A
					// short line or a non-numeric length throws, which ends the load but keeps the
					// lines already added.
					String[] dto = strDto.split("\\|");
					HuNanOfficalCardConfigDTO card = new HuNanOfficalCardConfigDTO();
					card.setCard_prefix(dto[0]);
					card.setCard_name(dto[1]);
					card.setCard_no(dto[2]);
					int len = Integer.parseInt(dto[3]);
					card.setCard_len(len);
					cardDTOList.add(card);
				} catch (Exception e) {
					e.printStackTrace();
					return new ArrayList<HuNanOfficalCardConfigDTO>();
				}
			}
		} catch (UnsupportedEncodingException e1) {
			e1.printStackTrace();
		}
		return new ArrayList<HuNanOfficalCardConfigDTO>();
	}
	
	/**
	 * Runs once at class initialization, so constructing an instance, as main does, is enough to
	 * load the file.
	 */
	static
	{
		hunanOfficalCardReader();
	}
	
	/**
	 * 读取本地配置
	 */
	public static void hunanOfficalCardReader()
	{
		String filename = "hunanOfficalCard.txt";
		getCardsConfig(filename);
	}
	
	
	/**
	 * 在信息中配置的银行卡号中查找匹配信息
	 * @param card_no
	 * @return
	 */
	public boolean match(String card_no)
	{
		// Returns true at the first entry whose match accepts card_no. Returns false when none do,
		// including when the list is empty.
		for(HuNanOfficalCardConfigDTO dto : cardDTOList)
		{
			boolean result = dto.match(card_no);
			if(result == true)
			{
				return true;
			}
		}
		return false;
	}
	
	public static void main(String[] args)
	{
		new HuNanOfficalCardConfig();
	}
}
