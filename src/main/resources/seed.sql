-- The first super account (flag SUPER = 4, status 1), written only when no account has its login name.
-- Login name "admin", password "admin123", stored as the Md5PasswordEncoder hash with no salt.
INSERT INTO T_ACCOUNT (C_LOGINNAME, C_LOGINPWD, C_NAME, C_TYPENAME, C_STATUS, C_FLAG, C_FORCEDCHANGEPWD, C_HASLOGON, C_DELETED, C_OWNERID, C_CREATEAT)
SELECT 'admin', '0192023a7bbd73250516f069df18b500', '超级管理员', '超级管理员', 1, 4, 0, 0, 0, 0, CURRENT_TIMESTAMP
FROM DUAL WHERE NOT EXISTS (SELECT 1 FROM T_ACCOUNT WHERE C_LOGINNAME = 'admin');
