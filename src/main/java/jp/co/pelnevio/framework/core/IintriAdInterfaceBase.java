package jp.co.pelnevio.framework.core;

/**
 * 広告付きActivity(List, Preference, Tab)の共通型
 */
public interface IintriAdInterfaceBase {
}
