/*
 * Runs SQL against a MySQL database, using a JDBC URL built from jdbcmysql.* properties read from
 * the classpath or from a file. Each constructor sets the instance URL. The query methods open a
 * connection and statement, keep them in the conn and stmt fields, and hand back a live ResultSet,
 * so the caller reads it and then calls close(). execUpdateSql opens and closes its own
 * connection. The host, db, user and password fields are static, so the most recently constructed
 * instance's values are the ones every instance logs.
 */
package com.calderex.base.qa.common.dao;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MysqlQaDao implements IBaseQaDao{
	private static Logger logger = LoggerFactory.getLogger(MysqlQaDao.class);
	
	private static String urlhost = null;
	private static String db = null;
	private static String user = null;
	private static String passwd = null;
	/**
	 * Starts with & because it is appended directly after the password parameter.
	 */
	private String  characterStr = "&useUnicode=true&characterEncoding=UTF8";
	String mysqlUrl = null;

	Connection conn = null;
	
	Statement stmt = null;
	
	public MysqlQaDao(){
		 Properties prop = new Properties();
		 // A missing resource gives a null stream, and Properties.load then throws
		 // NullPointerException, which this IOException catch does not handle.
		 try (InputStream in = MysqlQaDao.class.getResourceAsStream("/jdbc.properties")) {
			prop.load(in);
			urlhost = prop.getProperty("jdbcmysql.host");
			db=prop.getProperty("jdbcmysql.db");
			user=prop.getProperty("jdbcmysql.user");
			passwd = prop.getProperty("jdbcmysql.password");
			this.mysqlUrl = urlhost+db+"?"+"user="+user+"&password="+passwd+characterStr;
		} catch (IOException e1) {
			// On a read failure mysqlUrl stays null, so later calls fail inside getConnection and
			// return null or false.
			e1.printStackTrace();
		}	
	}

	public MysqlQaDao(File file){
		 Properties prop = new Properties();
		 // Reads from a filesystem path, whereas the other constructors read from the classpath
		 // root.
		 try (InputStream in = new FileInputStream(file)) {
			 prop.load(in);
			urlhost = prop.getProperty("jdbcmysql.host");
			db=prop.getProperty("jdbcmysql.db");
			user=prop.getProperty("jdbcmysql.user");
			passwd = prop.getProperty("jdbcmysql.password");
			this.mysqlUrl = urlhost+db+"?"+"user="+user+"&password="+passwd+characterStr;
		} catch (IOException e1) {
			e1.printStackTrace();
		}
			
	}
	
	public MysqlQaDao(String fileName){
		 Properties prop = new Properties();
		 try (InputStream in = MysqlQaDao.class.getResourceAsStream("/"+fileName)) {
			prop.load(in);
			urlhost = prop.getProperty("jdbcmysql.host");
			db=prop.getProperty("jdbcmysql.db");
			user=prop.getProperty("jdbcmysql.user");
			passwd = prop.getProperty("jdbcmysql.password");
			this.mysqlUrl = urlhost+db+"?"+"user="+user+"&password="+passwd+characterStr;
		} catch (IOException e1) {
			e1.printStackTrace();
		}	
	}
	
	/**
	 * Leaves the cursor on the last row, so getRow() gives the row count. To read data, move back
	 * with first() or beforeFirst(). If last() throws, the already assigned ResultSet is still
	 * returned; earlier failures return null.
	 */
	public ResultSet execQuerySql(String querySqlStr){
		
	    ResultSet content = null;	
        // Logs only host and db, so the credentials embedded in mysqlUrl stay out of the log.
        logger.info("jdbc-mysql url is:"+urlhost+db);
	    logger.info("querySql is:"+querySqlStr);
		try {
			Class.forName("com.mysql.jdbc.Driver");
			logger.info("加载MYSQL驱动成功");
			// Each call replaces conn and stmt. Call close() after finishing with one result
			// before issuing the next query on the same instance.
			conn = DriverManager.getConnection(this.mysqlUrl);

			stmt = conn.createStatement();
			content = stmt.executeQuery(querySqlStr);
			content.last();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		} 
	    return content;
	}
	
	/**
	 * Same as execQuerySql, but the cursor stays before the first row, ready for a next() loop.
	 */
	public ResultSet execQuerySqlAllRet(String querySqlStr){
		
	    ResultSet content = null;	
        logger.info("jdbc-mysql url is:"+urlhost+db);
	    logger.info("querySql is:"+querySqlStr);
		try {
			Class.forName("com.mysql.jdbc.Driver");
			logger.info("加载MYSQL驱动成功");
			conn = DriverManager.getConnection(this.mysqlUrl);

			stmt = conn.createStatement();
			content = stmt.executeQuery(querySqlStr);
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {
			e.printStackTrace();
		}
	    return content;
	}

	/**
	 * Opens its own connection, apart from the shared conn field, and closes it in finally.
	 * Returns false on any exception.
	 */
	public Boolean execUpdateSql(String updateSql){
		boolean isUpdateSuccess = false;
		Statement updatestmt = null;		
		Connection updateConn = null;
		logger.info("jdbc-mysql url is:"+urlhost+db);
		logger.info("updateSql is: "+updateSql);
		try {
			Class.forName("com.mysql.jdbc.Driver");
			logger.info("加载MYSQL驱动成功");
			updateConn = DriverManager.getConnection(this.mysqlUrl);	
			updatestmt = updateConn.createStatement();	
			int updateRowNum = updatestmt.executeUpdate(updateSql);
			// Any count other than -1 counts as success, including 0. For example, an UPDATE
			// matching no rows returns true.
			if(updateRowNum != -1){
				isUpdateSuccess = true;
				logger.info("update mysql success!");
			}
			else{
				isUpdateSuccess = false;
				logger.info("update mysql failed!");
			}
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (SQLException e) {		
			e.printStackTrace();
		} finally {
			try {
				// The statement is closed before its connection. Exceptions caught above leave the
				// result false.
				if(updatestmt != null)
					updatestmt.close();
				if(updateConn != null)
					updateConn.close();
			} catch (SQLException e) {
				e.printStackTrace();
			}
		}
		
		return isUpdateSuccess;
	}
	/**
	 * Releases what the query methods left open. Closing the statement also closes any ResultSet
	 * they returned, and nulling the fields makes a repeated close() harmless.
	 */
	public void close(){
		try {
			if(stmt != null)
				stmt.close();
			if(conn != null)
				conn.close();
		} catch (SQLException e2) {
			e2.printStackTrace();
		}
		stmt = null;
		conn = null;
	}
	
}
