package cn.bralevia.handler;

/**
 * 文件操作处理者
 *
 */
public class FileHandler {
}
