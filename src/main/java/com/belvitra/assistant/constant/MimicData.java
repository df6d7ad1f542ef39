/*
 * Builds a fixed sample list of twenty Customer objects from string literals, each made with four
 * string arguments.
 */
package com.belvitra.assistant.constant;

import com.belvitra.assistant.httpbean.Customer;

import java.util.ArrayList;

public class MimicData {
	/**
	 * Each call creates a new ArrayList and new Customer objects, so callers can sort or change
	 * the result without affecting later calls. Ids run from "1" to "20" in insertion order, and
	 * the entries are not ordered by their fourth value.
	 */
	public static ArrayList<Customer> getMimicData(){
		ArrayList<Customer> mimicData= new ArrayList<Customer>();
		// The fourth argument uses unpadded month and day fields, so a parser must accept
		// one-digit values. The time part is the same in every entry.
		Customer customer = new Customer("1", "刘五", "13000000001", "2014-2-1 12:13:24");
		mimicData.add(customer);
		customer = new Customer("2", "张三", "13000000002", "2014-8-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("3", "李四", "13000000003", "2014-3-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("4", "王五", "13000000004", "2014-6-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("5", "赵六", "13000000005", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("6", "赵云", "13000000006", "2014-9-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("7", "张飞", "13000000007", "2014-6-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("8", "刘备", "13000000008", "2014-3-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("9", "刘郁", "13000000009", "2014-7-2 12:13:24");
		mimicData.add(customer);
		// Ids are strings, so a lexical sort places "10" through "19" between "1" and "2".
		customer = new Customer("10", "张丽华", "13000000010", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("11", "张丽丽", "13000000011", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("12", "王军", "13000000012", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("13", "刘军", "13000000013", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("14", "赵信", "13000000014", "2014-7-2 12:13:24");
		mimicData.add(customer);
		// Entry 15 reuses the third value of entry 14, so that field is not unique across the
		// list.
		customer = new Customer("15", "赵虎", "13000000014", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("16", "刘利民", "13000000016", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("17", "严肃", "13000000017", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("18", "庄严", "13000000018", "2014-7-2 12:13:24");
		mimicData.add(customer);
		customer = new Customer("19", "庄黎明", "13000000019", "2014-7-2 12:13:24");
		mimicData.add(customer);
		// Entry 20 repeats both the second and third values of entry 19 and differs only in its
		// id, so deduplicating on those fields collapses two list entries into one.
		customer = new Customer("20", "庄黎明", "13000000019", "2014-7-2 12:13:24");
		mimicData.add(customer);
		return mimicData;
	}
}
