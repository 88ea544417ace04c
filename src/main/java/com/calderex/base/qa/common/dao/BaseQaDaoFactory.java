/*
 * Hands out one MysqlQaDao, shared across the process through a static field and created lazily
 * the first time "mysql" is requested.
 */
package com.calderex.base.qa.common.dao;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BaseQaDaoFactory {
	private static Logger logger = LoggerFactory.getLogger(BaseQaDaoFactory.class);
	private static IBaseQaDao baseQaDao;
	
	public IBaseQaDao getQaDao(String dbType){
		// Before that first "mysql" call, any other dbType returns null. After it, every dbType
		// gets the cached instance.
		if(baseQaDao == null && dbType.equals("mysql"))
		{
			baseQaDao = new MysqlQaDao();
		}
		
		return baseQaDao;
	}

}
