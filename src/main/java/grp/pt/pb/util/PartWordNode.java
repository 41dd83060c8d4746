/*
 * A singly linked node holding one segmented word. setNext chains nodes, and the chain ends where
 * next is null.
 */
package grp.pt.pb.util;

/**
 * 分词结果中的一个词：一个银行名称的各个词串成一条链。
 */
public class PartWordNode {

	private String word;

	private PartWordNode next;

	public PartWordNode(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public PartWordNode getNext() {
		return next;
	}

	public void setNext(PartWordNode next) {
		this.next = next;
	}
}
