/*
 * Declares two SQL operations: a query that returns a ResultSet and an update that reports
 * success.
 */
package com.calderex.base.qa.common.dao;

import java.sql.ResultSet;


public interface IBaseQaDao {
	public ResultSet execQuerySql(String querySqlStr);
	
	public Boolean execUpdateSql(String updateSql);
	
}
