package kr.co.zenretec.rwXmlLib;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Vector;

import javax.servlet.ServletContext;

import kr.co.zenretec.util.Utils;

/**
 * Grid Xml Parsing <br> - etag에 대한 정보를 버퍼에 기억하였따가 변경이 되면 stag의 길이만큼을 기억하여 해당 스트링만큼을 해당하는 etag에 붙인뒤<br> - 해당 etag를  작업중인stag의 맨앞에 붙인다.만약, 다음노드가 변경되지 않았을 경우에는 stag근부분에 계속 추가하여 작업한다.<br>
 *
 */
public class RwXml {

	public static final int rootNodeID = 0;
	private StringBuffer stag_Buffer = new StringBuffer();
	private StringBuffer etag_Buffer = new StringBuffer();
	private String sep_col = "|";
	private String sep_row = "^";
	private String err_tag = "resultKM";
	private String encodeStr = "EUC-KR";
	private int curr_depth = 0;
	private int parent_depth = 0;
	private int grid_cdata = 1;
	private boolean first_flag = true;
	private ServletContext sc;

	public RwXml() {
		clearBuff();
	}

	/**
	 * @param sc : 오류를 기록할 서블릿의 ServletContext
	 */
	public RwXml(ServletContext sc) {
		this();
		this.sc = sc;
	}

	/**
	 * @param parent_depth	: 하위노드로 만들고자 하는 상위노드의 id
	 * @param node_name		: 생성될 노드명
	 * @param double_v			: 노드의 값부분에 들어갈 double 타입의 값
	 * @return : parent_depth + 1 = 현재 생성된 노드의 ID
	 */
	public int add(int parent_depth, String node_name, double double_v) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(double_v)));
	}

	/**
	 * @param parent_depth	: 하위노드로 만들고자 하는 상위노드의 id
	 * @param node_name		: 생성될 노드명
	 * @param double_v			: 노드의 값부분에 들어갈 double 타입의 값
	 * @param node_att		: 생성될 태그에 속성으로들어갈 스트링 +("name","value"+(혹은 name=value) 형태로 사용,예) " name=\"test\" "
	 * @return : parent_depth + 1 = 현재 생성된 노드의 ID
	 * ----------------------------------------------------------------
	 */
	public int add(int parent_depth, String node_name, double double_v, String node_att) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(double_v)), node_att);
	}

	public int add(int parent_depth, String node_name, double double_v, String node_att, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(double_v)), node_att, cdata_chk);
	}

	public int add(int parent_depth, String node_name, double double_v, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(double_v)), cdata_chk);
	}

	public int add(int parent_depth, String node_name, float float_v) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(float_v)));
	}

	public int add(int parent_depth, String node_name, float float_v, String node_att) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(float_v)), node_att);
	}

	public int add(int parent_depth, String node_name, float float_v, String node_att, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(float_v)), node_att, cdata_chk);
	}

	public int add(int parent_depth, String node_name, float float_v, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(float_v)), cdata_chk);
	}

	public int add(int parent_depth, String node_name, int int_v) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(int_v)));
	}

	public int add(int parent_depth, String node_name, int int_v, String node_att) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(int_v)), node_att);
	}

	public int add(int parent_depth, String node_name, int int_v, String node_att, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(int_v)), node_att, cdata_chk);
	}

	public int add(int parent_depth, String node_name, int int_v, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(int_v)), cdata_chk);
	}

	public int add(int parent_depth, String node_name, long long_v) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(long_v)));
	}

	public int add(int parent_depth, String node_name, long long_v, String node_att) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(long_v)), node_att);
	}

	public int add(int parent_depth, String node_name, long long_v, String node_att, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(long_v)), node_att, cdata_chk);
	}

	public int add(int parent_depth, String node_name, long long_v, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(long_v)), cdata_chk);
	}

	/**
	 * String 값을 parameter에 받아 노드를 추가한다.<br>
	 *
	 * @param parent_depth	: 하위노드로 만들고자 하는 상위노드의 id
	 * @param node_name		: 생성될 노드명
	 * @param node_v			: 노드의 값부분에 들어갈 스트링
	 * @return : parent_depth + 1 = 현재 생성된 노드의 ID
	 */
	public int add(int parent_depth, String node_name, String node_v) {
		int prev_depth = curr_depth;
		this.curr_depth = parent_depth + 1;
		int idx = prev_depth - curr_depth + 1;
		try {
			String temp = Utils.chkNull(node_v);
			if (first_flag) {
				initBuff();
				first_flag = false;
			}

			if (prev_depth == curr_depth) {
				etag_BufferTostag_Buffer(idx);
				stag_Buffer.append("<").append(node_name).append(">").append(temp);
				etag_Buffer.insert(0, ">");
				etag_Buffer.insert(0, node_name);
				etag_Buffer.insert(0, "</");
			} else if (prev_depth < curr_depth) {
				stag_Buffer.append("<").append(node_name).append(">").append(temp);
				etag_Buffer.insert(0, ">");
				etag_Buffer.insert(0, node_name);
				etag_Buffer.insert(0, "</");
			} else if (prev_depth > curr_depth) {
				etag_BufferTostag_Buffer(prev_depth - parent_depth);
				stag_Buffer.append("<").append(node_name).append(">").append(temp);
				etag_Buffer.insert(0, ">");
				etag_Buffer.insert(0, node_name);
				etag_Buffer.insert(0, "</");
			}
		} catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - add( int parent_depth, String node_name, String node_val)  ", e);
			clearBuff();
			add(curr_depth, err_tag, e.getMessage());
		}
		return curr_depth;
	}

	/**
	 * @param parent_depth	: 하위노드로 만들고자 하는 상위노드의 id
	 * @param node_name		: 생성될 노드명
	 * @param node_v			: 노드의 값부분에 들어갈 스트링
	 * @param node_att		: 생성될 태그에 속성으로들어갈 스트링 +("name","value"+(혹은 name=value) 형태로 사용,예) " name=\"test\" "
	 * @return : parent_depth + 1 = 현재 생성된 노드의 ID
	 */
	public int add(int parent_depth, String node_name, String node_v, String node_att) {

		int prev_depth = curr_depth;
		this.curr_depth = parent_depth + 1;
		int idx = prev_depth - curr_depth + 1;
		try {
			String temp = Utils.chkNull(node_v);
			String temp_att = Utils.chkNull(node_att);
			if (first_flag) {
				initBuff();
				first_flag = false;
			}

			if (prev_depth == curr_depth) {
				etag_BufferTostag_Buffer(idx);
				stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(temp);
				etag_Buffer.insert(0, ">");
				etag_Buffer.insert(0, node_name);
				etag_Buffer.insert(0, "</");
			} else if (prev_depth < curr_depth) {
				stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(temp);
				etag_Buffer.insert(0, ">");
				etag_Buffer.insert(0, node_name);
				etag_Buffer.insert(0, "</");
			} else if (prev_depth > curr_depth) {
				etag_BufferTostag_Buffer(prev_depth - parent_depth);
				stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(temp);
				etag_Buffer.insert(0, ">");
				etag_Buffer.insert(0, node_name);
				etag_Buffer.insert(0, "</");
			}
		} catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - add( int parent_depth, String node_name, String node_val, String node_att ) ", e);
			clearBuff();
			add(curr_depth, err_tag, e.getMessage());
		}
		return curr_depth;
	}

	/**
	 * @param parent_depth	: 하위노드로 만들고자 하는 상위노드의 id
	 * @param node_name	: 생성될 노드명
	 * @param node_v		: 노드의 값부분에 들어갈 스트링
	 * @param node_att	: 생성될 태그에 속성으로들어갈 스트링 +("name","value"+(혹은 name=value) 형태로 사용,예) " name=\"test\" "
	 * @param cdata_chk	: CDATA의 사용여부를 결명해서 사용CDATA사용시 값부분에 XML paser에 영향을 미칠수 있는 nodeV의 특정문자를 보완할수있다.
	 * @return : parent_depth + 1 = 현재 생성된 노드의 ID
	 */
	public int add(int parent_depth, String node_name, String node_v, String node_att, boolean cdata_chk) {

		int prev_depth = curr_depth;
		this.curr_depth = parent_depth + 1;
		int idx = prev_depth - curr_depth + 1;
		try {
			String temp = Utils.chkNull(node_v);
			String temp_att = Utils.chkNull(node_att);
			if (first_flag) {
				initBuff();
				first_flag = false;
			}
			if (cdata_chk) {
				if (prev_depth == curr_depth) {
					etag_BufferTostag_Buffer(idx);
					stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(cdataChk(temp));
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				} else if (prev_depth < curr_depth) {
					stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(cdataChk(temp));
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				} else if (prev_depth > curr_depth) {
					etag_BufferTostag_Buffer(prev_depth - parent_depth);
					stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(cdataChk(temp));
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				}
			} else {
				if (prev_depth == curr_depth) {
					etag_BufferTostag_Buffer(idx);
					stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(temp);
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				} else if (prev_depth < curr_depth) {
					stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(temp);
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				} else if (prev_depth > curr_depth) {
					etag_BufferTostag_Buffer(prev_depth - parent_depth);
					stag_Buffer.append("<").append(node_name).append("  ").append(temp_att).append("  ").append(">").append(temp);
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				}
			} // cdata_chk의 if문
		} //try문
		catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - add( int parent_depth, String node_name, String node_val, String node_att, boolean cdata_chk )  ", e);
			clearBuff();
			add(curr_depth, err_tag, e.getMessage());
		}
		return curr_depth;
	}

	/**
	 * @param parent_depth	: 하위노드로 만들고자 하는 상위노드의 id
	 * @param node_name		: 생성될 노드명
	 * @param node_v			: 노드의 값부분에 들어갈 스트링
	 * @param cdata_chk		: CDATA의 사용여부를 결명해서 사용CDATA사용시 값부분에 XML paser에 영향을 미칠수 있는 문자를 보완할수있다.
	 * @return : parent_depth + 1 = 현재 생성된 노드의 ID
	 */
	public int add(int parent_depth, String node_name, String node_v, boolean cdata_chk) {

		int prev_depth = curr_depth;
		this.curr_depth = parent_depth + 1;
		int idx = prev_depth - curr_depth + 1;
		try {
			String temp = Utils.chkNull(node_v);
			if (first_flag) {
				initBuff();
				first_flag = false;
			}
			if (cdata_chk) {
				if (prev_depth == curr_depth) {
					etag_BufferTostag_Buffer(idx);
					stag_Buffer.append("<").append(node_name).append(">").append(cdataChk(temp));
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				} else if (prev_depth < curr_depth) {
					stag_Buffer.append("<").append(node_name).append(">").append(cdataChk(temp));
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				} else if (prev_depth > curr_depth) {
					etag_BufferTostag_Buffer(prev_depth - parent_depth);
					stag_Buffer.append("<").append(node_name).append(">").append(cdataChk(temp));
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				}
			} else {
				if (prev_depth == curr_depth) {
					etag_BufferTostag_Buffer(idx);
					stag_Buffer.append("<").append(node_name).append(">").append(temp);
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				} else if (prev_depth < curr_depth) {
					stag_Buffer.append("<").append(node_name).append(">").append(temp);
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				} else if (prev_depth > curr_depth) {
					etag_BufferTostag_Buffer(prev_depth - parent_depth);
					stag_Buffer.append("<").append(node_name).append(">").append(temp);
					etag_Buffer.insert(0, ">");
					etag_Buffer.insert(0, node_name);
					etag_Buffer.insert(0, "</");
				}
			} // cdata_chk의 if문
		} //try문
		catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - add( int parent_depth, String node_name, String node_val, boolean cdata_chk ) ", e);
			clearBuff();
			add(curr_depth, err_tag, e.getMessage());
		}
		return curr_depth;
	}

	public int add(int parent_depth, String node_name, StringBuffer node_v) {
		return add(parent_depth, node_name, Utils.chkStrNull(node_v.toString()));
	}

	public int add(int parent_depth, String node_name, StringBuffer node_v, String node_att) {
		return add(parent_depth, node_name, Utils.chkStrNull(node_v.toString()), node_att);
	}

	public int add(int parent_depth, String node_name, StringBuffer node_v, String node_att, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(node_v.toString()), node_att, cdata_chk);
	}

	public int add(int parent_depth, String node_name, StringBuffer node_v, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(node_v.toString()), cdata_chk);
	}

	public int add(int parent_depth, String node_name, short short_v) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(short_v)));
	}

	public int add(int parent_depth, String node_name, short short_v, String node_att) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(short_v)), node_att);
	}

	public int add(int parent_depth, String node_name, short short_v, String node_att, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(short_v)), node_att, cdata_chk);
	}

	public int add(int parent_depth, String node_name, short short_v, boolean cdata_chk) {
		return add(parent_depth, node_name, Utils.chkStrNull(String.valueOf(short_v)), cdata_chk);
	}

	/**
	 * Tag 속성을 패턴에 맞게 String으로 재조합
	 * @param att_name String : Attribute Name
	 * @param att_val double : Attribute Value
	 * @return String ex) " att_name=\"att_val\" "
	 */
	public String addAttribute(String att_name, double att_val) {
		StringBuffer reStr = new StringBuffer(" ");
		reStr.append(att_name).append("=\"").append(String.valueOf(att_val)).append("\" ");
		return reStr.toString();
	}

	/**
	 * Tag 속성을 패턴에 맞게 String으로 재조합
	 * @param att_name String : Attribute Name
	 * @param att_val float : Attribute Value
	 * @return String ex) " att_name=\"att_val\" "
	 */
	public String addAttribute(String att_name, float att_val) {
		StringBuffer reStr = new StringBuffer(" ");
		reStr.append(att_name).append("=\"").append(String.valueOf(att_val)).append("\" ");
		return reStr.toString();
	}

	/**
	 * Tag 속성을 패턴에 맞게 String으로 재조합
	 * @param att_name String : Attribute Name
	 * @param att_val int : Attribute Value
	 * @return String ex) " att_name=\"att_val\" "
	 */
	public String addAttribute(String att_name, int att_val) {
		StringBuffer reStr = new StringBuffer(" ");
		reStr.append(att_name).append("=\"").append(String.valueOf(att_val)).append("\" ");
		return reStr.toString();
	}

	/**
	 * Tag 속성을 패턴에 맞게 String으로 재조합
	 * @param att_name String : Attribute Name
	 * @param att_val long : Attribute Value
	 * @return String ex) " att_name=\"att_val\" "
	 */
	public String addAttribute(String att_name, long att_val) {
		StringBuffer reStr = new StringBuffer(" ");
		reStr.append(att_name).append("=\"").append(String.valueOf(att_val)).append("\" ");
		return reStr.toString();
	}

	/**
	 * Tag 속성을 패턴에 맞게 String으로 재조합
	 * @param att_name String : Attribute Name
	 * @param att_val String : Attribute Value
	 * @return String ex) " att_name=\"att_val\" "
	 */
	public String addAttribute(String att_name, String att_val) {
		StringBuffer reStr = new StringBuffer(" ");
		reStr.append(att_name).append("=\"").append(escapeAttribute(String.valueOf(att_val))).append("\" ");
		return reStr.toString();
	}

	/**
	 * Tag 속성을 패턴에 맞게 String으로 재조합
	 * @param att_name String : Attribute Name
	 * @param att_val StringBuffer : Attribute Value
	 * @return String ex) " att_name=\"att_val\" "
	 */
	public String addAttribute(String att_name, StringBuffer att_val) {
		StringBuffer reStr = new StringBuffer(" ");
		reStr.append(att_name).append("=\"").append(escapeAttribute(att_val.toString())).append("\" ");
		return reStr.toString();
	}

	/**
	 * Tag 속성을 패턴에 맞게 String으로 재조합
	 * @param att_name String : Attribute Name
	 * @param att_val short : Attribute Value
	 * @return String ex) " att_name=\"att_val\" "
	 */
	public String addAttribute(String att_name, short att_val) {
		StringBuffer reStr = new StringBuffer(" ");
		reStr.append(att_name).append("=\"").append(String.valueOf(att_val)).append("\" ");
		return reStr.toString();
	}

	public int addCData(int parent_depth, String node_name, double double_v) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(double_v)));
	}

	public int addCData(int parent_depth, String node_name, double double_v, String node_att) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(double_v)), node_att);
	}

	public int addCData(int parent_depth, String node_name, float float_v) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(float_v)));
	}

	public int addCData(int parent_depth, String node_name, float float_v, String node_att) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(float_v)), node_att);
	}

	public int addCData(int parent_depth, String node_name, int int_v, String node_att) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(int_v)), node_att);
	}

	public int addCData(int parent_depth, String node_name, long long_v) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(long_v)));
	}

	public int addCData(int parent_depth, String node_name, long long_v, String node_att) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(long_v)), node_att);
	}

	/**
	 * parameter에 입력되는 값을 CDATA태그로 감싸 노드의 값으로 기록한다.<br>
	 * @param parent_depth
	 * @param node_name
	 * @param node_v
	 * @return 노드의 id값
	 */
	public int addCData(int parent_depth, String node_name, String node_v) {

		int int_curr_depth = 0;
		try {
			String temp = Utils.chkNull(node_v);
			int_curr_depth = this.add(parent_depth, node_name, new StringBuffer("<![CDATA[").append(cdataEscape(temp)).append("]]>").toString());
		} catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - addCData( int parent_depth, String node_name, String node_val) ", e);
			clearBuff();
			add(this.curr_depth, err_tag, e.getMessage());
		}
		return int_curr_depth;
	}

	public int addCData(int parent_depth, String node_name, String node_v, String node_att) {

		int int_curr_depth = 0;
		try {
			String temp = Utils.chkNull(node_v);
			String temp_att = Utils.chkNull(node_att);
			int_curr_depth = this.add(parent_depth, node_name, new StringBuffer("<![CDATA[").append(cdataEscape(temp)).append("]]>").toString(), temp_att);
		} catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - addCData( int parent_depth, String node_name, String node_val, String node_att ) ", e);
			clearBuff();
			add(this.curr_depth, err_tag, e.getMessage());
		}
		return int_curr_depth;
	}

	public int addCData(int parent_depth, String node_name, StringBuffer node_v) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(node_v.toString()));
	}

	public int addCData(int parent_depth, String node_name, StringBuffer node_v, String node_att) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(node_v.toString()), node_att);
	}

	public int addCData(int parent_depth, String node_name, short short_v) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(short_v)));
	}

	public int addCData(int parent_depth, String node_name, short short_v, String node_att) {
		return addCData(parent_depth, node_name, Utils.chkStrNull(String.valueOf(short_v)), node_att);
	}

	/**
	 * 입력된 값을 가공없이 stag_Buffer에 그대로 추가한다.
	 * @param node_v
	 */
	public void addVal(String node_v) {
		String temp = Utils.chkNull(node_v);
		stag_Buffer.append(temp);
	}

	public void add_ColVal(double node_v) {
		add_ColVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_ColVal(float node_v) {
		add_ColVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_ColVal(int node_v) {
		add_ColVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_ColVal(long node_v) {
		add_ColVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	/**
	 * 주로 Grid와 같은 List형태의 데이터를 기록할때 사용하며,
	 * 값을 escape 처리한 뒤 Column 구분자(기본값 "|")를 붙여 기록한다.
	 * 구분자의 값은 setHugeSep()을 이용하여 변경가능.
	 * 사용설명예:
	 * 		rw.startGrid();
	 *      while( rs.next() ) {
	 *          rw.add_ColVal( rs.getString( "COL1" ) );
	 *          rw.add_RowVal( rs.getString( "COL2" ) );
	 *      }
	 *      rw.endGrid();
	 * @param node_v
	 */
	public void add_ColVal(String node_v) {
		String tmpStr = cdataEscape(replaceToEscape(Utils.chkNull(node_v)));
		stag_Buffer.append(tmpStr).append(sep_col);
	}

	public void add_ColVal(StringBuffer node_v) {
		add_ColVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_ColVal(short node_v) {
		add_ColVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_RowVal(double node_v) {
		add_RowVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_RowVal(float node_v) {
		add_RowVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_RowVal(int node_v) {
		add_RowVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_RowVal(long node_v) {
		add_RowVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	/**
	 * 주로 Grid와 같은 List형태의 데이터를 기록할때 사용하며,
	 * 값을 escape 처리한 뒤 Row 구분자(기본값 "^")를 붙여 기록한다.
	 * 구분자의 값은 setHugeSep()을 이용하여 변경가능.
	 * @param node_v
	 */
	public void add_RowVal(String node_v) {
		String tmpStr = cdataEscape(replaceToEscape(Utils.chkNull(node_v)));
		stag_Buffer.append(tmpStr).append(sep_row);
	}

	public void add_RowVal(StringBuffer node_v) {
		add_RowVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	public void add_RowVal(short node_v) {
		add_RowVal(Utils.chkStrNull(String.valueOf(node_v)));
	}

	/**
	 * stag_Buffer의 마지막 문자 앞에 Attribute를 삽입한다.
	 * (값이 없는 노드를 추가한 직후라면 마지막 시작태그의 '>' 앞)
	 * @param att_name Attribute Name
	 * @param att_v Attribute Value
	 */
	public void appendAttribute(String att_name, String att_v) {
		int chkIndex = stag_Buffer.length() - 1;
		stag_Buffer.insert(chkIndex, this.addAttribute(att_name, att_v));
	}

	/**
	 * 값에 '&', '<', '>' 문자가 있으면 CDATA블록으로 감싼 String으로 돌려준다.<br>
	 * @param str
	 * @return
	 */
	private String cdataChk(String str) {
		StringBuffer strBuff = new StringBuffer();
		boolean chk = false;
		for (int i = 0; i <= str.length() - 1; i++) {
			char tmpC = str.charAt(i);
			if (tmpC == '&' || tmpC == '<' || tmpC == '>') {
				chk = true;
			}
		}
		if (chk) {
			strBuff.append("<![CDATA[").append(cdataEscape(str)).append("]]>");
			str = strBuff.toString();
		}
		return str;
	}

	/**
	 * CDATA블록 안에 들어갈 값의 "]]>"를 나누어 블록이 중간에 끝나지 않도록 한다.
	 * @param str
	 * @return
	 */
	private String cdataEscape(String str) {
		return str.replace("]]>", "]]]]><![CDATA[>");
	}

	/**
	 * Attribute 값에 들어갈 '&', '<', '>', '"' 문자를 entity로 바꾼다.
	 * @param str
	 * @return
	 */
	private String escapeAttribute(String str) {
		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '&') {
				sb.append("&amp;");
			} else if (c == '<') {
				sb.append("&lt;");
			} else if (c == '>') {
				sb.append("&gt;");
			} else if (c == '"') {
				sb.append("&quot;");
			} else {
				sb.append(c);
			}
		}
		return sb.toString();
	}

	private void clearBuff() {
		curr_depth = 0;
		stag_Buffer.setLength(0);
		etag_Buffer.setLength(0);
	}

	/**
	 * Grid Xml의 종료를 만들어줌 CDATA의 종료된 대응하여주는 역할을 함
	 */
	public void endGrid() {
		endHuge();
	}

	/**
	 * Grid Xml의 종료를 만들어줌 CDATA의
	 */
	public void endHuge() {
		stag_Buffer.append("]]>");
	}

	/**
	 * etag_Buffer 앞쪽의 종료태그 idx개를 stag_Buffer로 옮긴다.
	 * @param idx : 옮길 종료태그의 개수
	 */
	private void etag_BufferTostag_Buffer(int idx) {
		String etag = etag_Buffer.toString();
		try {
			int tmp = getIndex(etag_Buffer, idx);
			if (tmp > 0) {
				stag_Buffer = stag_Buffer.append(etag.substring(0, tmp));
				etag_Buffer.setLength(0);
				etag_Buffer = etag_Buffer.append(etag.substring(tmp, etag.length()));
			}
		} catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - etag_BufferTostag_Buffer( int idx ) ", e);
			clearBuff();
			add(curr_depth, err_tag, e.getMessage());
		}
	}

	/**
	 * Hashtable(Hashtable) 자료를 입력하여 구분자로 나뉜 Grid 형태의 노드로 변환한다.<br>
	 * 	첫 행에는 key값(컬럼명)을, 이후 행에는 각 Hashtable의 값을 기록한다.<br>
	 *
	 * @param parent_depth
	 * @param node_name
	 * @param attribute : type 속성의 값
	 * @param finalHt
	 * @return 노드의 id값
	 */
	public int getHugeXml(int parent_depth, String node_name, String attribute, Hashtable finalHt) {
		Enumeration enu1 = null;
		Enumeration enu2 = null;
		Hashtable tmpH = null;

		boolean firstFlag = true;

		int prev_depth = curr_depth;
		this.curr_depth = parent_depth + 1;
		int idx = prev_depth - curr_depth + 1;

		try {

			if (first_flag) {
				initBuff();
				first_flag = false;
			}

			if (prev_depth == curr_depth) {
				etag_BufferTostag_Buffer(idx);
			} else if (prev_depth > curr_depth) {
				etag_BufferTostag_Buffer(prev_depth - parent_depth);
			}

			stag_Buffer = stag_Buffer.append("<").append(node_name).append(this.addAttribute("type", attribute));
			stag_Buffer = stag_Buffer.append(this.addAttribute("rowsep", sep_row)).append(this.addAttribute("colsep", sep_col));
			stag_Buffer = stag_Buffer.append(" cdata=\"");

			if (grid_cdata == 0) {
				stag_Buffer = stag_Buffer.append("false");
			} else {
				stag_Buffer = stag_Buffer.append("true");
			}
			stag_Buffer = stag_Buffer.append("\" >").append("<![CDATA[");

			//	row만큼 rep전개
			enu1 = finalHt.elements();
			while (enu1.hasMoreElements()) {
				tmpH = (Hashtable) enu1.nextElement();
				enu2 = tmpH.elements();

				//			첫 행에 컬럼명(key) 전개
				if (firstFlag == true) {
					Enumeration nu = tmpH.keys();
					while (nu.hasMoreElements()) {
						String in = (String) nu.nextElement();
						stag_Buffer = stag_Buffer.append(cdataEscape(replaceToEscape(in)));
						stag_Buffer = stag_Buffer.append(sep_col);
					}
					stag_Buffer = stag_Buffer.append(sep_row);
					firstFlag = false;
				}

				//			col전개
				while (enu2.hasMoreElements()) {
					String vl = (String) enu2.nextElement();
					stag_Buffer = stag_Buffer.append(cdataEscape(replaceToEscape(vl)));
					stag_Buffer = stag_Buffer.append(sep_col);
				}
				stag_Buffer = stag_Buffer.append(sep_row);
			}
			stag_Buffer.append("]]>");
			etag_Buffer.insert(0, new StringBuffer("</").append(node_name).append(">").toString());
		} catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - getHugeXml( int parent_depth, String grid_name, String  attribute, Hashtable ht )", e);
			clearBuff();
			add(curr_depth, err_tag, e.getMessage());
		}
		return curr_depth;
	}

	/**
	 * value에서 stx번째 "</"의 위치를 찾는다(0번 위치 이후부터 검색).
	 * @param value
	 * @param stx
	 * @return
	 */
	private int getIndex(StringBuffer value, int stx) {
		int ind = 0;
		String valueStr = value.toString();
		for (int i = 0; i < stx; i++) {
			if (ind >= 0) {
				ind = valueStr.indexOf("</", ind + 1);
			}
		}
		return ind;
	}

	/**
	 * Hashtable(Hashtable,String) 자료를 입력하여 RwXml형태로 변환한다.<br>
	 * <xmp>
	 * 	Hashtable
	 *         | 							  ^(Node id값)				         |
	 * 		v Hashtable1							v Hashtable2                          ,
	 * 	      |    ^(key) 	|				          | ^(key)    |
	 * 	    data1[String]	data2[String]      data3[String]   data4[String]
	 *
	 * 		↓ 변환할 구조형태
	 *        |<node_name> 	|
	 * 		|<data1>	|
	 * 		|<data2>	|
	 * 		|</data1>	|
	 * 		|<data3>	|
	 * 		|<data4>	|
	 * 		|</data3>	|
	 * 	|</node_name>	|
	 * </xmp>
	 * @param node_name
	 * @param finalHt : Hashtable(Hashtable,String)
	 * @return 변환된 xml String
	 */
	public String getMaptoXml(String node_name, Hashtable finalHt) {
		String node_key = "";
		Enumeration enu1 = null;
		Enumeration enu2 = null;
		StringBuffer buff = new StringBuffer().append("<").append(node_name).append(">");
		try {

			if (first_flag) {
				initBuff();
				first_flag = false;
			}

			//	row만큼 rep전개
			enu1 = finalHt.elements();
			enu2 = finalHt.keys();
			while (enu1.hasMoreElements()) {
				Hashtable tmpH = (Hashtable) enu1.nextElement();
				Enumeration enu3 = tmpH.elements();
				Enumeration enu4 = tmpH.keys();

				node_key = (String) enu2.nextElement();
				buff = buff.append("<").append(node_key).append(">");
				while (enu3.hasMoreElements()) {
					String vl = (String) enu3.nextElement();
					String nd = (String) enu4.nextElement();
					buff = buff.append("<").append(nd).append(">");
					buff = buff.append(cdataChk(vl));
					buff = buff.append("</").append(nd).append(">");
				}
				buff = buff.append("</").append(node_key).append(">");
			}
			buff = buff.append("</").append(node_name).append(">");
		} catch (Exception e) {
			sc.log("Zenretec_error => JavaFile : RwXml - getMaptoXml( String grid, Hashtable ht )", e);
			clearBuff();
			add(curr_depth, err_tag, e.getMessage());
		}
		return buff.toString();
	}

	/**
	 * stag와 etag를 합친 전체 xml을 돌려주고 버퍼를 비운다.
	 * @return
	 */
	public String getXml() {
		StringBuffer sb = new StringBuffer(stag_Buffer.toString()).append(etag_Buffer.toString());
		clearBuff();
		first_flag = true;
		return sb.toString();
	}

	private void initBuff() {
		stag_Buffer.append("<?xml version=\"1.0\" encoding=\"");
		stag_Buffer.append(encodeStr);
		stag_Buffer.append("\" ?>\n ");

		stag_Buffer.append("<root>\n");
		etag_Buffer.append("</root>");
	}

	public static void main(String[] args) {

		RwXml r = new RwXml();

		int pd = rootNodeID;

		pd = r.add(pd, "a", "");
		r.add(pd, "a1", "Avalue1");
		r.add(pd, "a2", "Avalue2");
		r.add(pd, "a3", "Avalue3");

		System.out.println(r.xmlFlush());
		System.out.println(r.xmlEndFlush());
	}

	/**
	 * '^', '|', '!', '\' 문자 앞에 '\'를 붙여 escape 한다.
	 * @param srcStr
	 * @return
	 */
	public String replaceToEscape(String srcStr) {
		int fromIndex = 0;
		Vector token = new Vector();
		StringBuffer srcBuff = new StringBuffer(srcStr);

		for (int i = 0; i < srcBuff.length(); i++) {
			if ((srcBuff.charAt(i) == '^') || (srcBuff.charAt(i) == '|') || (srcBuff.charAt(i) == '!') || (srcBuff.charAt(i) == '\\')) {
				token.addElement(srcBuff.substring(fromIndex, i));
				token.addElement(new StringBuffer("\\").append(srcBuff.charAt(i)).toString());
				fromIndex = i + 1;
			}
		}
		token.addElement(srcBuff.substring(fromIndex));

		StringBuffer tmpBuff = new StringBuffer();
		for (int i = 0; i < token.size(); i++) {
			tmpBuff.append((String) token.elementAt(i));
		}
		return tmpBuff.toString();
	}

	public void setEncoding(String encode) {
		this.encodeStr = encode;
	}

	public void setErrTag(String tag) {
		this.err_tag = tag;
	}

	/**
	 * 버퍼를 비우고 xml 헤더와 root노드를 새로 만든 뒤 <br>
	 * root노드의 하위노드로 노드명과 값을 생성해준다.<br>
	 * @param node_name : 생성될 노드명 (예 resultMsg)
	 * @param node_v : 노드의 값
	 */
	public void setErrorMsg(String node_name, String node_v) {
		clearBuff();
		initBuff();
		first_flag = false;
		add(rootNodeID, node_name, node_v);
	}

	public void setHugeCdata(int idx) {
		grid_cdata = idx;
	}

	/**
	 * @param col_separator
	 * @param row_separator
	 */
	public void setHugeSep(String col_separator, String row_separator) {
		this.sep_col = col_separator;
		this.sep_row = row_separator;
	}

	/**
	 * Grid Xml에 대한 시작부분을 만들어줌
	 */
	public void startGrid() {
		startHuge();
	}

	/**
	 * Grid Xml에 대한 시작부분을 만들어줌
	 */
	public void startHuge() {
		stag_Buffer.append("<![CDATA[");
	}

	/**
	 * RwXml의 etag_Buffer 내용(아직 출력되지 않은 종료태그들)을 String으로 return(버퍼는 비우지 않는다)<br>
	 * @return
	 */
	public String xmlEndFlush() {
		return etag_Buffer.toString();
	}

	/**
	 * RwXml의 stag를 flush하여 String으로 return(stag를 flush 한다)<br>
	 * stag_Buffer : XMl의 Head부분<?xml tag>와 완성될 시작태그를 return
	 * @return
	 */
	public String xmlFlush() {
		String sf = stag_Buffer.toString();

		stag_Buffer.setLength(0);
		return sf;
	}
}
