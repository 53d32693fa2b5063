/*
 * Shared integer codes for operations, dialog modes and save modes; OPERAND_NAMES is indexed by
 * operation code, so index 0 labels OPERAND_INSERT.
 */
package cn.bralevia.kernel.support;

public interface OperandSupport {
	
	/**
	 * At -1 this has no OPERAND_NAMES entry.
	 */
	int OPERAND_NOT = -1;
	int OPERAND_INSERT = 0;
	int OPERAND_UPDATE = 1;
	int OPERAND_DELETE = 2;
	int OPERAND_FORBID = 3;
	int OPERAND_RESUME = 4;
	int OPERAND_MOVE_UP = 5;
	int OPERAND_MOVE_DOWN = 6;
	int OPERAND_MOVE_IN = 7;
	int OPERAND_MOVE_OUT = 8;
	String[] OPERAND_NAMES = { 
			"添加", "修改", "删除", "禁止", "启用", "上移", "下移", "移入", "移出", "", "", "", "保存",
			"保存",
	};
	int DIALOG_DETAIL = 100;
	int DIALOG_INSERT = 0;
	int DIALOG_UPDATE = 1;
	int SAVE_INSERT = 0;
	int SAVE_UPDATE = 1;
}
