/*
 * Shows a pinyin-sorted, searchable pick list built from the "strings" Intent extra and returns
 * the chosen name as "value". filledData turns each string into a SortModel with an index letter,
 * and the list is sorted with PinyinComparator. initLetters collects the index letters that feed a
 * side bar added at runtime. An optional "default" extra puts a marked entry first. Typing in the
 * search box re-filters sourceDataList into the adapter.
 */
package com.lanronia.PonderApp.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.lanronia.PonderApp.R;
import com.lanronia.PonderApp.adapter.SortAdapter;
import com.lanronia.PonderApp.bean.CharacterParser;
import com.lanronia.PonderApp.bean.PinyinComparator;
import com.lanronia.PonderApp.bean.SortModel;
import com.lanronia.PonderApp.common.FontHelp;
import com.lanronia.PonderApp.special.ClearEditText;
import com.lanronia.PonderApp.special.SideBar;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchActivity extends Activity{
	@Bind(R.id.sort_list) ListView listView;												//列表视图
	@Bind(R.id.dialog) TextView dialog;														//指示弹框
	@Bind(R.id.filter_edit) ClearEditText clearEditText;									//搜索框
	@Bind(R.id.search_frame) FrameLayout frameLayout;										//侧边栏所在的容器
	private SortAdapter adapter;															//列表适配器
	
	private CharacterParser characterParser;												//字符转拼音类
	private List<SortModel> sourceDataList;													//数据集合
	
	private String defaultName="";															//默认字段 来源于Intent初始化
	private PinyinComparator pinyinComparator;												//拼音比较器
	private String[] strs;																	//数据源 来源于Intent初始化
	SideBar sideBar;																		//右侧侧边栏
	private List<String> letters=new ArrayList<String>();									//所有a-z或者#的字符
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_search);
		ButterKnife.bind(this);
		Intent in = getIntent();
		strs = in.getStringArrayExtra("strings");
		if(in.hasExtra("default"))
			defaultName = in.getStringExtra("default");
		initViews();
	}
	/**
	 * Returns code 0 with an empty "value", the same code a normal pick uses, so callers tell
	 * clearing apart only by the empty string.
	 */
	@OnClick(R.id.search_clear) void clear()
	{
		Intent intent = new Intent();
		intent.putExtra("value", "");
		setResult(0,intent);
		this.finish();
	}

	private void initViews(){
		//实例化汉字转拼音类
		characterParser = CharacterParser.getInstance();
		pinyinComparator = new PinyinComparator(); 
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {			
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) 
			{
				Intent intent = new Intent();
				// adapter.getItem is used rather than sourceDataList, because after filtering the
				// adapter's list differs from the source list.
				intent.putExtra("value", ((SortModel)adapter.getItem(position)).getName());
				setResult(0,intent);
				SearchActivity.this.finish();
			}
		});
		sourceDataList = filledData(strs);
		// 根据a-z进行排序源数据
		Collections.sort(sourceDataList, pinyinComparator);
		initLetters(sourceDataList);
		// The default entry is added after initLetters has run, so its "@" letter never enters
		// letters. The defaults label is put first instead, and the side bar handles it by name.
		if(defaultName.length()>0)																//判断是否有默认选项
		{
			SortModel temp = new SortModel();
			temp.setName(defaultName);
			temp.setSortLetters("@");
			temp.setIsDefault(true);														//设置默认选项和标志
			sourceDataList.add(0, temp);
			letters.add(0,getString(R.string.defaults));										
		}
		adapter = new SortAdapter(this, sourceDataList);
		listView.setAdapter(adapter);
		if (letters.size()>0)																	//创建侧边栏 
		{
			sideBar = new SideBar(this, letters.toArray(new String[letters.size()]));
			// The side bar's width scales 60 by FontHelp.ratio, and its height wraps its content;
			// it is pinned to the right edge of frameLayout, centred vertically.
			FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams((int)(FontHelp.ratio*60),ViewGroup.LayoutParams.WRAP_CONTENT);
			layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;
			layoutParams.setMargins(0, 0, 20, 0);
			frameLayout.addView(sideBar,layoutParams);
			sideBar.setTextView(dialog);
			sideBar.setOnTouchingLetterChangedListener(new SideBar.OnTouchingLetterChangedListener() {			
					public void onTouchingLetterChanged(String s) 
					{
						if(s.equals(SearchActivity.this.getString(R.string.defaults)))									//判断是否为默认选项
						{
							listView.setSelection(0);														//默认选项固定在第一位，不排序
							return;
						}
						// Only the first character of the touched label is looked up; -1 means no
						// entry starts with it, and the list is left where it is.
						int position = adapter.getPositionForSection(s.charAt(0));							//获得当前图标的位置
						if(position != -1){																	//位置存在选定
							listView.setSelection(position);
						}				
					}
				});
		}
		clearEditText.addTextChangedListener(new TextWatcher() {												//搜索框 监听
			
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				filterData(s.toString());																		//调用数据过滤方法
			}			
			public void beforeTextChanged(CharSequence s, int start, int count,int after) {}
			public void afterTextChanged(Editable editable) {}
		});		
	}
	/**
	 * A letter equal to the previous entry's letter is skipped. On the sorted list, for example,
	 * A,A,B,#,# gives A,B,#.
	 */
	private void initLetters(List<SortModel> data){																//生成所有的字母表
		String last ="";
		for (SortModel sortModel : data)
		{
			if(last.equals(sortModel.getSortLetters()))																
				continue;
			letters.add(sortModel.getSortLetters());
			last = sortModel.getSortLetters();
		}
	}

	private List<SortModel> filledData(String [] data){															//为每个数据进行排模
		List<SortModel> mSortList = new ArrayList<SortModel>();
		
		for(int i=0; i<data.length; i++){
			SortModel sortModel = new SortModel();
			sortModel.setName(data[i]);
			//汉字转换成拼音
			String pinyin = characterParser.getSpelling(data[i]);
			// The index letter is the first pinyin character in upper case. If getSpelling returns
			// "beijing", the letter is B; an empty spelling or one starting with "1" does not
			// match [A-Z] and falls into "#".
			String sortString = pinyin.length()==0?"":pinyin.substring(0, 1).toUpperCase();
			if(sortString.matches("[A-Z]"))																		//正则表达式，判断首字母是否是英文字母
			{
				sortModel.setSortLetters(sortString.toUpperCase());
			}
			else
			{
				sortModel.setSortLetters("#");
			}
			mSortList.add(sortModel);
		}
		return mSortList;
	}
	private void filterData(String filterStr){																	//根据输入框中的值来过滤数据并更新ListView
		List<SortModel> filterDataList = new ArrayList<SortModel>();
		// An empty query restores the whole source list, including any default entry, then
		// re-sorts it.
		if(TextUtils.isEmpty(filterStr)){
			filterDataList.addAll(sourceDataList);
		}else{
			filterDataList.clear();
			for(SortModel sortModel : sourceDataList){
				String name = sortModel.getName();
				// An entry matches on a substring of the raw name or a prefix of its pinyin. The
				// match is case-sensitive against what getSpelling returns.
				if(name.indexOf(filterStr) != -1 || characterParser.getSpelling(name).startsWith(filterStr)){
					filterDataList.add(sortModel);
				}
			}
		}
		Collections.sort(filterDataList, pinyinComparator);
		adapter.updateListView(filterDataList);
	}
	/**
	 * Back returns result code -1 with no data, so callers can tell backing out apart from picking
	 * or clearing, which both use code 0.
	 */
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		if(keyCode == KeyEvent.KEYCODE_BACK)																		//捕获返回键
		{
			setResult(-1);
			finish();
		}
		return false;
	}
}
