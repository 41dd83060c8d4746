/*
 * Holds one parsed line of the card table and tests a card number against it, first by length and
 * then by a prefix checked at the position it has in the stored number.
 */
package grp.pt.pb.officialcard;

import grp.pt.util.StringUtil;

/**
 * 银行卡号配置 文件对应实体
 */
public class HuNanOfficalCardConfigDTO {

	private String card_prefix;
	private String card_name;
	private String card_no;
	private int card_len;
	
	public String getCard_prefix() {
		return card_prefix;
	}
	public void setCard_prefix(String card_prefix) {
		this.card_prefix = card_prefix;
	}
	public String getCard_name() {
		return card_name;
	}
	public void setCard_name(String card_name) {
		this.card_name = card_name;
	}
	public String getCard_no() {
		return card_no;
	}
	public void setCard_no(String card_no) {
		this.card_no = card_no;
	}
	public int getCard_len() {
		return card_len;
	}
	public void setCard_len(int card_len) {
		this.card_len = card_len;
	}
	public boolean match(String cardno)
	{
		if(StringUtil.isEmpty(cardno))
		{
			return false;
		}
		// 比较长度
		if(cardno.length() == this.card_len)
		{
			// The prefix's position inside card_no sets where to look in the input. With card_no
			// "001234" and prefix "1234" the index is 2, so an input of the right length must hold
			// "1234" at positions 2 to 5.
			int result = this.card_no.indexOf(this.card_prefix);
			if(result != -1)
			{
				String str = cardno.substring(result,result+this.card_prefix.length());
				if(str.equals(this.card_prefix))
				{
					return true;
				}
			}

		}
		return false;
	}
}
