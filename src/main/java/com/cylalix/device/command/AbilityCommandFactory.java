/*
 * Builds the table that maps ability signs to hex command strings for a device type.
 * getAbilityInstance creates a new DefaultAbilityCommand on each call, adds the entries for the
 * type, then adds a shared set of query commands, so each caller gets its own map that
 * setCommandFormat can later rewrite.
 */
package com.cylalix.device.command;

/**
* @ClassName:AbilityCommandFactory
* @Description:根据不同的设备类型返回相对应的操作指令
*/
public class AbilityCommandFactory {
	
	/**
	 * Only the three handled device types create an instance; for any other value abilityCommand
	 * is still null when the shared commands are added below. Each command is a ten-character hex
	 * string, the shortest length applyCommandFormat accepts for the entries it rewrites.
	 */
	public static IAbilityCommand getAbilityInstance(DeviceType deviceType){
		IAbilityCommand abilityCommand = null;
		// Empty gets no type entries, only the shared ones, so it has no SWIPE_CARD and
		// setCommandFormat on it returns false at the first check.
		if(deviceType == DeviceType.Empty){
			abilityCommand = new DefaultAbilityCommand();
		}else if(deviceType == DeviceType.TY_71142){
			// TY_71142 is the only type shown that defines all five signs applyCommandFormat
			// rewrites (SWIPE_CARD, INPUT_PIN, GETPIN_WITHPINBLOCK, CALCULATEMAC, UPDATE_MAINKEY),
			// so only here can a valid format be applied in full.
			abilityCommand = new DefaultAbilityCommand();
			//断开连接  
			abilityCommand.putCommand("DISCONN_DEVICE","F0CD000000");
			//设置设备名称
			abilityCommand.putCommand("SET_DEVICENAME","F0CE000000");
			//设置设备MAC地址
			abilityCommand.putCommand("SET_DEVICEMAC","F0CE010006");		
			//获取批结算流水号
			abilityCommand.putCommand("QUERY_BATCHNUM_FLOWNUM","F0A400FF00");
			//查询是否更新了工作密钥
			abilityCommand.putCommand("QUERY_WORKKEYS_UPDATED","F0FF000000");
			//查询是否更新了主密钥
			abilityCommand.putCommand("QUERY_MAINKEY_UPDATED","F0FF000100");
			//查询设备SN
			abilityCommand.putCommand("QUERY_DEVICESN","FE01010600");
			//查询设备CSN
			abilityCommand.putCommand("QUERY_DEVICECSN","F0B0000000");
			//查询设备子应用参数
			abilityCommand.putCommand("QUERY_DEVICESUBAPPPARAMS","F08A010000");
			//查询商户号和终端号
			abilityCommand.putCommand("QUERY_MERNUM_TERNUM","F0B0010000");
			//查询用户自定义信息
			abilityCommand.putCommand("QUERY_USERDEFINEDINFO","F0EC000000");
			///更新AID
			abilityCommand.putCommand("UPDATE_AID","F0A3000000");
			///更新RID
			abilityCommand.putCommand("UPDATE_RID","F0A3010000");
			//更新商户号和终端号
			abilityCommand.putCommand("UPDATE_TERMERNUM","F0F8000017");
			//更新批结算流水号
			abilityCommand.putCommand("UPDATE_BATCHFLOWNUM","F0A401FF06");
			//更新用户自定义信息
			abilityCommand.putCommand("UPDATE_USERDEFINEDINFO","F0EC000100");
			//更新设备子应用参数
			abilityCommand.putCommand("UPDATE_DEVICESUBAPPPARAMS","F08A000097");
			//更新主密钥
			abilityCommand.putCommand("UPDATE_MAINKEY","F0EB000014");
			//更新传输密钥
			abilityCommand.putCommand("UPDATE_TRANSKEY","F0ED000010");
			//更新TDK密钥
			abilityCommand.putCommand("UPDATE_TDK","F0A5020014");
			//更新PIK密钥
			abilityCommand.putCommand("UPDATE_PIK","F0A5030014");
			//更新MAK密钥
			abilityCommand.putCommand("UPDATE_MAK","F0A5040014");
			//计算MAC
			abilityCommand.putCommand("CALCULATEMAC","F0A6000000");
			//交易响应，输入交易明文信息
			abilityCommand.putCommand("TRADE_RESPONSE","F0D300000E");						
			//开启刷卡
			abilityCommand.putCommand("SWIPE_CARD","F0F000000E");
			//查询电量
			abilityCommand.putCommand("QUERY_POWER","F0A0000000");			
			//开启输入密码
			abilityCommand.putCommand("INPUT_PIN","F0F1000000");
			//开启输入密码并获取PIN块
			abilityCommand.putCommand("GETPIN_WITHPINBLOCK","F0F100FF00");
			//使用语音交互开启输入密码
			abilityCommand.putCommand("INPUT_AUDIOPIN","F0F5000108");
			//交易确认
			abilityCommand.putCommand("CONFIRM_TRANSACTION","F0D4000000");
			//打印签购单（含小票）
			abilityCommand.putCommand("PRINT_SALES_SLIP","F032000000");
			//获取未补打的积压小票数量
			abilityCommand.putCommand("GET_AMOUNT_OF_UNPRINTED","F036000000");
			//补打签购单
			abilityCommand.putCommand("REPRINT_SALES_SLIP","F032000100");
			//打印特征信息小票
			abilityCommand.putCommand("PRINT_CHARACTERIZED_SALES_SLIP","F033000000");
			//获取设置的打印参数值
			abilityCommand.putCommand("GET_PRINTER_PARAMS","F034010000");
			//设置打印参数
			abilityCommand.putCommand("SET_PRINTER_PARAMS","F034000000");
			//重置打印参数
			abilityCommand.putCommand("RESET_PRINTER_PARAMS","F034000000");			
			//获取设备信息
			abilityCommand.putCommand("GET_DEVICE_INFO","FE01010A00");
		}
		else if(deviceType == DeviceType.TY_71143){
			// TY_71143 gives SWIPE_CARD, QUERY_POWER and INPUT_PIN their own values; a command
			// format applied to it rewrites swipe and PIN, then stops because GETPIN_WITHPINBLOCK
			// is missing.
			abilityCommand = new DefaultAbilityCommand();
			//开启刷卡
			abilityCommand.putCommand("SWIPE_CARD","F0E1000000");
			//查询电量
			abilityCommand.putCommand("QUERY_POWER","F0E2000000");
			//开启输入密码
			abilityCommand.putCommand("INPUT_PIN","F0E3000000");
		}
		//公共指令配置	
		abilityCommand.putCommand("QUERY_DEVICEPN","FE01010300");
		// Shared commands go in after the type branches, and putCommand overwrites by sign, so
		// they would replace any type entry with the same sign; the branches shown use none of
		// these signs.
		abilityCommand.putCommand("QUERY_DEVICEVERSION","FE01010400");
		abilityCommand.putCommand("QUERY_HARDWAREVERSION","FE01010500");
		abilityCommand.putCommand("GET_KSN_INFO","F06C000000");
		abilityCommand.putCommand("QUERY_DEVICEKSN","FE01010900");
		abilityCommand.putCommand("QUERY_DEVICESUBVERSION","F000010100");
		return abilityCommand;
	}	
}
