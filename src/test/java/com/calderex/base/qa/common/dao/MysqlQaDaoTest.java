package com.calderex.base.qa.common.dao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.sql.Connection;
import java.sql.ResultSet;
import java.util.Properties;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class MysqlQaDaoTest {
	private static final String SELECT = "select id, name from qa_dao_test order by id";
	private static IBaseQaDao dao;

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@BeforeClass
	public static void createTable() {
		dao = new BaseQaDaoFactory().getQaDao("mysql");
		assertTrue(dao.execUpdateSql("drop table if exists qa_dao_test"));
		assertTrue(dao.execUpdateSql("create table qa_dao_test (id int primary key, name varchar(20))"));
		assertTrue(dao.execUpdateSql("insert into qa_dao_test values (1, 'first'), (2, 'second')"));
	}

	@AfterClass
	public static void dropTable() {
		dao.execUpdateSql("drop table qa_dao_test");
	}

	private static void assertLastOfTwo(MysqlQaDao mysqlDao) throws Exception {
		ResultSet rs = mysqlDao.execQuerySql(SELECT);
		assertEquals(2, rs.getRow());
		assertEquals(2, rs.getInt("id"));
		assertEquals("second", rs.getString("name"));
		mysqlDao.close();
	}

	@Test
	public void factoryDaoReadsBackWhatItWrote() throws Exception {
		MysqlQaDao mysqlDao = (MysqlQaDao) dao;
		assertLastOfTwo(mysqlDao);
		ResultSet rs = mysqlDao.execQuerySqlAllRet(SELECT);
		assertTrue(rs.next());
		assertEquals("first", rs.getString("name"));
		assertTrue(rs.next());
		assertEquals("second", rs.getString("name"));
		assertFalse(rs.next());
		mysqlDao.close();
	}

	@Test
	public void updateOnMissingTableFails() {
		assertFalse(dao.execUpdateSql("update qa_dao_missing set name = 'x'"));
	}

	@Test
	public void otherPropertiesFilesReachTheSameDatabase() throws Exception {
		Properties prop = new Properties();
		try (InputStream in = MysqlQaDaoTest.class.getResourceAsStream("/jdbc.properties")) {
			prop.load(in);
		}
		File file = tmp.newFile("copy.properties");
		try (OutputStream out = new FileOutputStream(file)) {
			prop.store(out, null);
		}
		assertLastOfTwo(new MysqlQaDao(file));
		assertLastOfTwo(new MysqlQaDao("jdbc.properties"));
	}

	@Test
	public void closeReleasesTheQueryConnectionAfterAnUpdate() throws Exception {
		MysqlQaDao mysqlDao = new MysqlQaDao();
		Connection queryConn = mysqlDao.execQuerySql(SELECT).getStatement().getConnection();
		assertTrue(mysqlDao.execUpdateSql("update qa_dao_test set name = 'first' where id = 1"));
		mysqlDao.close();
		assertTrue(queryConn.isClosed());
	}
}
