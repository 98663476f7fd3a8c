package com.iflytek.base.lib_app.jzapp.iData;

/**
 * 父code编码.
 * A1：表示标题
 * A2：表示模块
 * A3：表示页面
 * A4：表示页面
 * B：表示具体事件
 */
public interface FlowerCollectorCode {
    /**
     * Each constant's value is the string passed as the event code to FlowerCollector.recordEvent,
     * which sends it unchanged as the event id. Each value equals its field name. Keep them
     * identical when adding codes, so a name found in code can be searched for directly in the
     * collected data. Values must stay unique, because two fields with the same value would merge
     * into one event.
     */
    String FD2101001001 = "FD2101001001";//点击立即注册    UserRegisterActivity
    String FD2101001002 = "FD2101001002";//点击【获取验证码】按钮    UserRegisterActivity
    String FD2101001003 = "FD2101001003";//点击【用户须知】链接    UserRegisterActivity
    String FD2101001004 = "FD2101001004";//点击同意“用户须知”checkbox    UserRegisterActivity
    /**
     * Interface fields are implicitly public static final compile-time constants. Java inlines
     * their values into calling classes, so changing a value here has no effect on a caller until
     * that caller is recompiled.
     */
    String FD2101002001 = "FD2101002001";//点击【立即登录】按钮    UserLoginActivity
    String FD2101002002 = "FD2101002002";//点击“立即注册”按钮     UserLoginActivity
    String FD2101003001 = "FD2101003001";//密码登录页点击“✕”按钮  PwdLoginActivity
    String FD2101003002 = "FD2101003002";//点击立即登录按钮  PwdLoginActivity
    String FD2101003003 = "FD2101003003";//点击"忘记密码"按钮  PwdLoginActivity
    String FD2101004001 = "FD2101004001";//点击“发送验证码”按钮  VerificationCodeLoginActivity
    String FD2101004002 = "FD2101004002";//点击“使用密码登录”按钮 VerificationCodeLoginActivity
    String FD2101004003 = "FD2101004003";//验证码页面点击“立即登录”按钮   VerificationCodeLoginActivity
    String FD2101004004 = "FD2101004004";//点击验证码登录页面“✕”按钮  VerificationCodeLoginActivity
    /**
     * The class names in these comments describe where each code is recorded. Codes whose comments
     * share a screen are not guaranteed to be used only there, so search for the field name before
     * reusing or retiring one.
     */
    String FD2102001001 = "FD2102001001";//录音页面点击“✕”按钮 RecordActivity
    String FD2102002001 = "FD2102002001";//点击“新建笔记”按钮   RecordActivity
    String FD2102002002 = "FD2102002002";//点击振动图标    RecordActivity
    String FD2102002003 = "FD2102002003";//点击暂停键 RecordActivity
    String FD2102003001 = "FD2102003001";//首页点击“笔记”图标  HomeFragment
    String FD2102003002 = "FD2102003002";//首页点击“录音文件”图标  HomeFragment
    String FD2102003003 = "FD2102003003";//首页点击“听视频生成笔记”图标 HomeFragment
    String FD2102003004 = "FD2102003004";//首页点击“听音频生成笔记”图标 HomeFragment
    String FD2102003005 = "FD2102003005";//首页点击“会议速记”图标 HomeFragment
    String FD2102003006 = "FD2102003006";//首页点击“演讲速记”图标 HomeFragment
    String FD2102003007 = "FD2102003007";//首页点击“通话速记”图标 HomeFragment
    String FD2102004001 = "FD2102004001";//点击“我的”标签
    String FD2102004002 = "FD2102004002";//点击 动态提醒图标    HomeFragment
    String FD2102005001 = "FD2102005001";//点击录音按钮  RecordFragment
    String FD2102005002 = "FD2102005002";//点击上传按钮    RecordFragment
    String FD2102005003 = "FD2102005003";//点击扩展按钮    RecordFragment
    String FD2102005004 = "FD2102005004";//点击关闭扩展按钮   RecordFragment
    String FD2102006001 = "FD2102006001";//点击返回按钮     RecordFragment
    String FD2102007001 = "FD2102007001";//点击“新建笔记”按钮 RecordFragment
    String FD2102007002 = "FD2102007002";//点击震动图标       RecordFragment
    String FD2102007003 = "FD2102007003";//点击暂停录音按钮    RecordFragment
    String FD2103001001 = "FD2103001001";//点击新建笔记按钮
    String FD2103002001 = "FD2103002001";//点击暂停录音按钮   MainNoteRecordFragment
    String FD2103002002 = "FD2103002002";//点击“继续录音”按钮 MainNoteRecordFragment
    String FD2103003001 = "FD2103003001";//点击“笔记播放”按钮 RecordPlayFragment
    String FD2103003002 = "FD2103003002";//点击录音播放时的“快退 5 秒”按钮 RecordPlayFragment
    String FD2103003003 = "FD2103003003";//点击录音播放时的“快进 5 秒”按钮 RecordPlayFragment
    String FD2103003004 = "FD2103003004";//点击信息图标
    String FD2103003005 = "FD2103003005";//点击语音转写的“✏编辑图标”    RecordPlayFragment
    String FD2103003006 = "FD2103003006";//点击转写悬浮球的按钮   RecordPlayFragment
    String FD2103003007 = "FD2103003007";//点击音频播放界面“关闭”按钮  RecordPlayFragment
    String FD2103004001 = "FD2103004001";//点击“返回顶部”按钮  NoteListFragment
    String FD2103004002 = "FD2103004002";//点击搜索按钮 NoteListFragment
    String FD2103004003 = "FD2103004003";//点击导出按钮 NoteListFragment
    String FD2103005001 = "FD2103005001";//点击取消按钮  ExportTextSelectorDialog
    String FD2103006001 = "FD2103006001";//点击“复制”按钮  ShareDocFragment
    String FD2103006002 = "FD2103006002";//点击“保存本地/发送在线”按钮  ShareDocFragment
    String FD2103006003 = "FD2103006003";//点击“图片格式”按钮  ShareDocFragment
    String FD2103006004 = "FD2103006004";//点击“word格式”按钮 ShareDocFragment
    String FD2103006005 = "FD2103006005";//点击“关闭”按钮 ShareDocFragment
    String FD2103006006 = "FD2103006006";//分享成功后，再次分享
    String FD2103007001 = "FD2103007001";//点击取消按钮
    String FD2103007002 = "FD2103007002";//点击复制到剪切板按钮
    String FD2103008001 = "FD2103008001";//点击“✕”按钮
    String FD2104001001 = "FD2104001001";//点击“全选”按钮
    String FD2104001002 = "FD2104001002";//点击“取消”按钮
    String FD2104002001 = "FD2104002001";//点击AI助手图标  NoteEditActivity
    String FD2104002002 = "FD2104002002";//点击新建笔记按钮  NoteEditActivity
    String FD2104002003 = "FD2104002003";//点击编辑底部“震动”按钮   NoteEditActivity
    String FD2104002004 = "FD2104002004";//点击“+”按钮  NoteEditActivity
    String FD2104002005 = "FD2104002005";//点击“关闭”播放按钮 NoteEditActivity
    String FD2104002006 = "FD2104002006";//点击“返回顶部”按钮 NoteEditActivity
    String FD2104002007 = "FD2104002007";//点击“最多转写一小时”的浮动窗口  NoteEditActivity
    String FD2104002008 = "FD2104002008";//点击全屏编辑笔记的图标 NoteEditActivity
    String FD2104002009 = "FD2104002009";//点击信息图标 NoteEditActivity
    String FD2104003001 = "FD2104003001";//点击“震动”按钮   AiNoteDetailActivity
    String FD2104003002 = "FD2104003002";//点击“导出”按钮   AiNoteDetailActivity
    String FD2104003004 = "FD2104003004";//点击底部“重新总结”按钮 AiNoteDetailActivity
    String FD2104003005 = "FD2104003005";//点击“讲者分离”图标  AiNoteDetailActivity
    String FD2104003006 = "FD2104003006";//点击“创建更新笔记”按钮   AiNoteDetailActivity
    String FD2104003007 = "FD2104003007";//点击“一键复制”按钮  AiNoteDetailActivity
    String FD2104003008 = "FD2104003008";//点击全文分享图标  AiNoteDetailActivity
    String FD2104003009 = "FD2104003009";//点击“+”按钮 AiNoteDetailActivity
    String FD2104003010 = "FD2104003010";//点击“生成脑图”图标  AiNoteDetailActivity
    /**
     * FD2104003011 to FD2104003015 and FD2104003016 to FD2104003020 carry the same tab labels but
     * are different strings. The collector counts them as separate events, so choose the code
     * whose totals are already being read.
     */
    String FD2104003011 = "FD2104003011";//点击“摘要”标签 AiNoteDetailActivity
    String FD2104003012 = "FD2104003012";//点击“章节速览”标签 AiNoteDetailActivity
    String FD2104003013 = "FD2104003013";//点击“要点速览”标签  AiNoteDetailActivity
    String FD2104003014 = "FD2104003014";//点击“笔记详情”标签 AiNoteDetailActivity
    String FD2104003015 = "FD2104003015";//点击“思维导图”标签  AiNoteDetailActivity
    String FD2104003016 = "FD2104003016";//点击“摘要”标签    AiNoteDetailActivity
    String FD2104003017 = "FD2104003017";//点击“章节速览”标签   AiNoteDetailActivity
    String FD2104003018 = "FD2104003018";//点击“要点速览”标签   AiNoteDetailActivity
    String FD2104003019 = "FD2104003019";//点击“事项速览”标签  AiNoteDetailActivity
    String FD2104003020 = "FD2104003020";//点击“笔记详情”标签   AiNoteDetailActivity
    String FD2104004001 = "FD2104004001";//点击NoteOperateRecyclerView长按后“删除”按钮
    String FD2104004002 = "FD2104004002";//NoteOperateRecyclerView弹窗点击“删除”按钮
    String FD2104004003 = "FD2104004003";//点击“显示翻译”按钮   NoteOperateRecyclerView
    String FD2104006001 = "FD2104006001";//跳转自定义腾讯X5播放器
    String FD2104006002 = "FD2104006002";//NoteViewPagerFragment
    String FD2104005001 = "FD2104005001";//点击批量操作编辑图标 NoteTextFragment
    String FD2104005002 = "FD2104005002";//点击“调整格式”按钮  NoteTextFragment
    String FD2104007001 = "FD2104007001";//点击讲者分离的“批量操作”图标 NoteTextSpeakerFragment
    /**
     * Some constants have no label. Their meaning can only be found from the places that pass them
     * to recordEvent.
     */
    String FD2104007002 = "FD2104007002";
    String FD2104008004 = "FD2104008004";//点击“完成”按钮 NewFolderActivity
    String FD2104009005 = "FD2104009005";//转写页面点击“播放器暂停按钮”  TranscribeResultActivity
    String FD2104009006 = "FD2104009006";//转写的页面点击录音按键 TranscribeResultActivity
    String FD2104009007 = "FD2104009007";//点击保存图标 TranscribeResultActivity
    String FD2104009008 = "FD2104009008";//点击信息图标  TranscribeResultActivity
    String FD2104009009 = "FD2104009009";//点击编辑图标 TranscribeResultActivity
    String FD2104010001 = "FD2104010001";//点击“返回顶部”按钮 TranscribeListFragment
    String FD2104011001 = "FD2104011001";//转写界面点击“暂停”按钮 CodeView--->TranscribeRecordFragment
    String FD2104011002 = "FD2104011002";//点击“返回顶部”按钮 TranscribeRecordFragment
    String FD2104011003 = "FD2104011003";//点击导入录音文件图标  TranscribeRecordFragment
    String FD2104011004 = "FD2104011004";//点击震动图标 TranscribeRecordFragment
    String FD2104011005 = "FD2104011005";//点击保存图标 TranscribeRecordFragment
    String FD2105001001 = "FD2105001001";//点击取消图标  QuestionAddActivity
    String FD2105001002 = "FD2105001002";//点击保存按钮  QuestionAddActivity
    String FD2105001003 = "FD2105001003";//编辑问题 选择提醒时间    QuestionAddActivity
    String FD2105001004 = "FD2105001004";//选择问题提醒时间相关 QuestionAddActivity
    String FD2105001005 = "FD2105001005";//点击添加图片
    String FD2105001006 = "FD2105001006";//点击添加笔记关联 QuestionAddActivity
    String FD2105002001 = "FD2105002001";//点击电话会议面试的“询问按钮” InterviewSummaryActivity
    String FD2105002002 = "FD2105002002";//点击电话面试会议的“增加问题”
    String FD2105002003 = "FD2105002003";//点击电话会议面试的“录音按钮” InterviewSummaryActivity
    String FD2105002004 = "FD2105002004";
    String FD2105005001 = "FD2105005001";//面试问题弹出框中“删除”按钮 InterviewRecordActivity
    String FD2105005002 = "FD2105005002";
    String FD2105006001 = "FD2105006001";//点击“播放与暂停”按钮  InterviewRecordActivity
    String FD2105006002 = "FD2105006002";//点击“快退5秒”按钮  InterviewRecordActivity
    String FD2105006003 = "FD2105006003";//点击“快进5秒”按钮  InterviewRecordActivity
    String FD2105006004 = "FD2105006004";//点击“问题”的图标  InterviewRecordActivity
    String FD2106001001 = "FD2106001001";//点击“开启录音”按钮  ConferenceRecordActivity
    String FD2106001002 = "FD2106001002";
    /**
     * This single code is labelled with two buttons, so both clicks would arrive as one event and
     * cannot be told apart in the data.
     */
    String FD2106002001 = "FD2106002001";//点击“扩展”按钮  点击“”返回顶部“按钮  ConferenceNewRecordFragment
    String FD2106002002 = "FD2106002002";//点击“添加录音文件”按钮  ConferenceNewRecordFragment
    String FD2106003001 = "FD2106003001";//弹框中点击“保存”按钮 Toast   ConferenceNewRecordFragment
    String FD2106003002 = "FD2106003002";//点击“确定”按钮 AiNoteSumarryContentFragment
    String FD2106003003 = "FD2106003003";//点击弹出框中“取消”按钮 AiNoteSumarryContentFragment
    String FD2106003004 = "FD2106003004";
    String FD2106004001 = "FD2106004001";//点击“保存”按钮   ConferenceNewRecordActivity
    String FD2106005001 = "FD2106005001";//编辑提醒时间弹出框中点击“确定”按钮 EditReminderTimeFragment
    String FD2106006001 = "FD2106006001";//点击“字号”标签
    String FD2106006002 = "FD2106006002";//点击“颜色”标签
    String FD2106006003 = "FD2106006003";//点击“查找替换”标签 分享页面相关
    String FD2106006004 = "FD2106006004";//点击“分享”按钮
    String FD2106006005 = "FD2106006005";//点击“X”按钮  ShareDocFragment
    String FD2106006006 = "FD2106006006";//选择“文件夹”按钮 ShareDocFragment
    String FD2106006007 = "FD2106006007";//点击“批量操作”图标 ConferenceSummaryActivity
    String FD2106006008 = "FD2106006008";//点击“导出”按钮 ConferenceSummaryActivity
    String FD2106006009 = "FD2106006009";//点击“刷新”按钮    ConferenceSummaryActivity
    /**
     * This single code is labelled with two buttons, so the collected count cannot separate the
     * two clicks.
     */
    String FD2106006010 = "FD2106006010";//点击“协同\”按钮点击“一键总结”按钮  ConferenceSummaryActivity
    String FD2106006011 = "FD2106006011";//点击“一句话总结”按钮 ConferenceSummaryActivity
    String FD2106007001 = "FD2106007001";//点击“录音播放”按钮   ConferenceSummaryActivity
    String FD2106007002 = "FD2106007002";//点击录音播放时的“快退”按钮    ConferenceSummaryActivity
    String FD2106007003 = "FD2106007003";//点击录音播放时的“快进”按钮 ConferenceSummaryActivity
    String FD2106007004 = "FD2106007004";
    String FD2106007005 = "FD2106007005";
    String FD2106007006 = "FD2106007006";//点击“返回顶部”按钮  ConferenceSummaryActivity
    String FD2106007007 = "FD2106007007";//点击“会后纪要”标签 ConferenceSummaryActivity
    String FD2106007008 = "FD2106007008";//点击笔记详情里“我的关注”标签   ConferenceSummaryActivity
    String FD2106007009 = "FD2106007009";//点击“讲者分离”图标  ConferenceSummaryActivity
    String FD2106007010 = "FD2106007010";//点击“我的笔记”标签 ConferenceSummaryActivity
    String FD2106007011 = "FD2106007011";//点击一句话总结的“刷新”按钮    ConferenceSummaryActivity
    String FD2106007012 = "FD2106007012";//点击“生成”按钮 ConferenceSummaryActivity
    String FD2106007016 = "FD2106007016";//出差弹出框点击“保存”直接出草稿  ConferenceSummaryActivity
    String FD2106007017 = "FD2106007017";//点击“文件夹”图标    ConferenceSummaryActivity
    String FD2106007018 = "FD2106007018";//选文件对话框，点击“取消”按钮 ConferenceSummaryActivity
    String FD2106007019 = "FD2106007019";//选文件对话框，点击“保存”按钮 ConferenceSummaryActivity
    String FD2106008001 = "FD2106008001";//点击底部一句话总结的“刷新”按钮 ConferenceReportFragment
    String FD2106008002 = "FD2106008002";//点击重新生成按钮 ConferenceReportFragment
    String FD2106008003 = "FD2106008003";//点击文件分享按钮 ConferenceReportFragment
    String FD2106008004 = "FD2106008004";//点击菜单分享按钮 ConferenceReportFragment
    String FD2106009001 = "FD2106009001";//点击生成会议创建的“须知图标”  ConferenceCreateFragment
    String FD2106009002 = "FD2106009002";
    String FD2106010001 = "FD2106010001";//点击分享助手的“语音识别”按钮 ConferenceCreateFragment
    String FD2106010002 = "FD2106010002";//点击发送按钮 AiShareHelperFragment
    String FD2106010003 = "FD2106010003";//点击长按的菜单中“复制”按钮 AiShareHelperFragment
    String FD2106010004 = "FD2106010004";//点击长按的菜单中“转发”按钮 AiShareHelperFragment
    String FD2106010005 = "FD2106010005";//点击长按的菜单中“刷新”按钮 AiShareHelperFragment
    String FD2106010006 = "FD2106010006";//点击下载至手机 AiShareHelperFragment
    String FD2106010007 = "FD2106010007";//点击保存图片长按菜单中“复制”按钮 AiShareHelperFragment
    String FD2106010008 = "FD2106010008";//点击保存图片长按菜单中“发送给好友”按钮 AiShareHelperFragment
    String FD2106010009 = "FD2106010009";//点击保存图片“保存至相册”按钮 AiShareHelperFragment
    String FD2106010010 = "FD2106010010";//分享设置
    String FD2106011001 = "FD2106011001";//使用我的内容按钮
    String FD2106011002 = "FD2106011002";//点击【返回】按钮 UseMyContentActivity
    String FD2106011003 = "FD2106011003";//点击“确定”按钮 WifiUploadFragment
    String FD2106011004 = "FD2106011004";//点击“开始转写”按钮 ConferenceTransCoding--->TranscribeFragment---->TranscribeActivity
    String FD2106011005 = "FD2106011005";//点击我的文件器Item CloudFileActivity
    String FD2106011006 = "FD2106011006";//点击同步按钮  CloudFileActivity
    String FD2106011007 = "FD2106011007";//点击外部搜索按钮  CloudFileActivity
    String FD2106012001 = "FD2106012001"; //获取本地颜色
    String FD2106012002 = "FD2106012002"; //所有角色
    //AI日程，只使用这一次 ConferenceTransCoding
    String FD2106013001 = "FD2106013001"; //返回
    String FD2106013002 = "FD2106013002"; //下载
    String FD2106013003 = "FD2106013003"; //只使用这一次
    String FD2107001001 = "FD2107001001";//点击新闻通知的消息
    String FD2107001002 = "FD2107001002";//点击系统通知的消息

    /**
     * The FD2199 codes are labelled by action only, with no screen named. Check their call sites
     * before reusing one for a new screen, since shared codes merge counts.
     */
    String FD2199001001 = "FD2199001001";//同意按钮
    String FD2199001002 = "FD2199001002";//不同意按钮
    String FD2199001003 = "FD2199001003";//二维码扫描
    String FD2199001004 = "FD2199001004";//输入码扫描
    String FD2199001005 = "FD2199001005";//进入网页编辑器
    String FD2199001006 = "FD2199001006";//录音结束，常用报表
    String FD2199001007 = "FD2199001007";//点击底部视频通话
    String FD2199002001 = "FD2199002001";//创建文档

}
