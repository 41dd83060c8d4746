/*
 * Looks up payee bank numbers by a card number and bank name in the seeded bank number data. It
 * also checks that a failed import without a stream leaves that data as it was.
 */
package grp.pt.pb.common.impl;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import grp.pt.TestContext;
import grp.pt.pb.common.IBankNoService;
import grp.pt.pb.common.model.BankNoDTO;
import grp.pt.pb.exception.PbException;
import grp.pt.util.model.Session;

import java.util.List;

import org.junit.Test;

public class BankNoServiceImplTest {

	private final IBankNoService service = TestContext.bean("pb.common.impl.BankNoService");

	@Test
	public void aPayeeBankNameFindsItsBranchByWordMatch() throws Exception {
		// The full bank and branch name matches exactly one seeded branch.
		List<BankNoDTO> found = service.queryBankNoByUs(new Session(), "6222000000001", "中国工商银行北京海淀支行");
		assertEquals(1, found.size());
		assertEquals("102100000481", found.get(0).getBank_no());
	}

	@Test
	public void aNameOfNoKnownBankFindsNothing() throws Exception {
		// A branch name without its bank part matches nothing.
		assertTrue(service.queryBankNoByUs(new Session(), "6222000000001", "北京海淀支行").isEmpty());
	}

	/** The automatic import (no stream) finds no bank number file: it fails and the bank numbers stay. */
	@Test
	public void anImportWithoutItsFileKeepsTheBankNumbers() throws Exception {
		try {
			// A null stream selects the automatic import, which must fail with PbException.
			service.importBankNo(new Session(), null);
			fail();
		} catch (PbException noFile) {
		}
		// The same lookup as the first case still finds its single branch.
		assertEquals(1, service.queryBankNoByUs(new Session(), "6222000000001", "中国工商银行北京海淀支行").size());
	}
}
