-- Platform core: the Oracle dictionary view USER_OBJECTS, whose rows SequenceFactory and
-- BaseDAO.getNextVal use to draw several sequence values in one query, and the error-code table of
-- grp.pt.util.error.dao.ErrorCodeDAO.
CREATE VIEW IF NOT EXISTS USER_OBJECTS AS
  SELECT TABLE_NAME AS OBJECT_NAME, TABLE_TYPE AS OBJECT_TYPE FROM INFORMATION_SCHEMA.TABLES;

CREATE TABLE IF NOT EXISTS GAP_ERROR_CODE (
  error_code VARCHAR2(50) PRIMARY KEY,
  sys_id NUMBER(19),
  error_msg VARCHAR2(1000));
