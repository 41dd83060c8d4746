/*
 * A singly linked node holding one dictionary word. setNext chains nodes, and the chain ends where
 * next is null.
 */
package grp.pt.pb.util;

/**
 * 词典中的一个词：首尾字节相同的词串成一条链。
 */
public class KeyWordNode {

	private String word;

	private KeyWordNode next;

	public KeyWordNode(String word) {
		this.word = word;
	}

	public String getWord() {
		return word;
	}

	public void setWord(String word) {
		this.word = word;
	}

	public KeyWordNode getNext() {
		return next;
	}

	public void setNext(KeyWordNode next) {
		this.next = next;
	}
}
